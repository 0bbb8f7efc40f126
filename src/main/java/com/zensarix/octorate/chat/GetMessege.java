/*
 * Declares the Retrofit endpoints of the JSON API script: loading and sending chat messages,
 * fetching calendar data and a TotallChatModel result, and setting a room's housekeeping status or
 * comment. Every method posts to the same script and chooses the action with the request query
 * parameter. All values travel as query parameters rather than in a request body. Api builds the
 * implementation against BaseURL.
 */
package com.zensarix.octorate.chat;

import com.zensarix.octorate.HouseKeepingCommentModelClass;
import com.zensarix.octorate.calendar.CalendarModel;

import io.intercom.retrofit.http.FormUrlEncoded;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface GetMessege {
    String BaseURL = com.zensarix.octorate.Url_ForAll.ServerUrl;


    /**
     * Fetches one conversation; here the refer value is sent under the key referer.
     */
    @POST("/apiJSON/stayhubJSONAPI.php")
    Call<ChatModel> getMessages(@Query("request") String request,
                             @Query("userName") String userName,
                             @Query("userPassword") String userPassword,
                             @Query("codice") String codice,
                             @Query("referer") String referer);


    /**
     * Sends one message. refer goes under the key refer, unlike getMessages, and the text goes in
     * the body query parameter, so Retrofit URL-encodes it into the query string.
     */
    @POST("/apiJSON/stayhubJSONAPI.php")
    Call<ChatModel> sendMessage(@Query("request") String request,
                             @Query("userName") String userName,
                             @Query("userPassword") String userPassword,
                             @Query("codice") String codice,
                             @Query("refer") String refer,
                             @Query("body") String body);

                             /**
                              * Requests calendar data for client_id between startDate and endDate,
                              * which are passed as plain strings.
                              */
                             @FormUrlEncoded
                             @POST("/apiJSON/stayhubJSONAPI.php")
                             Call<CalendarModel> CALENDAR_MODEL_CALL(
                                     @Query("request") String request,
                                     @Query("debug") String debug,
                                     @Query("userName") String userName,
                                     @Query("userPassword") String userPassword,
                                     @Query("client_id") String clientId,
                                     @Query("startDate") String startDate,
                                     @Query("endDate") String endDate
                             );



                                /**
                                 * Takes the same credentials and client_id as the calendar call,
                                 * but no date range.
                                 */
                                @POST("/apiJSON/stayhubJSONAPI.php")
                                Call<TotallChatModel> res_totallchat(
                                    @Query("request") String request,
                                    @Query("debug") String debug,
                                    @Query("userName") String userName,
                                    @Query("userPassword") String userPassword,
                                    @Query("client_id") String clientId

    );



                        /**
                         * Sets a room's clean state. This call and HousekeepingComment send only
                         * client_id and room_id to identify the target, with no userName or
                         * userPassword.
                         */
                        @FormUrlEncoded
                        @POST("/apiJSON/stayhubJSONAPI.php")
                        Call<HouseKeepingCommentModelClass> HousekeepingRoomStatus(
                        @Query("request") String request,
                        @Query("client_id") String clientId,
                        @Query("room_id") String roomId,
                        @Query("HK_clean") String clean

    );



                        /**
                         * Attaches a comment text to a room, addressed the same way as
                         * HousekeepingRoomStatus.
                         */
                        @FormUrlEncoded
                        @POST("/apiJSON/stayhubJSONAPI.php")
                        Call<HouseKeepingCommentModelClass> HousekeepingComment(
                        @Query("request") String request,
                        @Query("client_id") String clientId,
                        @Query("room_id") String roomId,
                        @Query("comment") String comment

    );




}
