package com.zensarix.octorate.chat;

import com.zensarix.octorate.HouseKeepingCommentModelClass;
import com.zensarix.octorate.calendar.CalendarModel;

import io.intercom.retrofit.http.FormUrlEncoded;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface GetMessege {
    String BaseURL = com.zensarix.octorate.Url_ForAll.ServerUrl;


    @POST("/apiJSON/stayhubJSONAPI.php")
    Call<ChatModel> register(@Query("request") String any,
                             @Query("userName") String two,
                             @Query("userPassword") String three,
                             @Query("codice") String four,
                             @Query("referer") String five);


    @POST("/apiJSON/stayhubJSONAPI.php")
    Call<ChatModel> registersend(@Query("request") String any,
                             @Query("userName") String two,
                             @Query("userPassword") String three,
                             @Query("codice") String four,
                             @Query("refer") String five,
                             @Query("body") String six);

                             @FormUrlEncoded
                             @POST("/apiJSON/stayhubJSONAPI.php")
                             Call<CalendarModel> CALENDAR_MODEL_CALL(
                                     @Query("request") String CALENDAR_MODELCALL,
                                     @Query("debug") String debug,
                                     @Query("userName") String userName,
                                     @Query("userPassword") String userPassword,
                                     @Query("client_id") String codice,
                                     @Query("startDate") String startDate,
                                     @Query("endDate") String endDate
                             );



                                @POST("/apiJSON/stayhubJSONAPI.php")
                                Call<TotallChatModel> res_totallchat(
                                    @Query("request") String res_totallchat,
                                    @Query("debug") String debug,
                                    @Query("userName") String userName,
                                    @Query("userPassword") String userPassword,
                                    @Query("client_id") String codice

    );



                        @FormUrlEncoded
                        @POST("/apiJSON/stayhubJSONAPI.php")
                        Call<HouseKeepingCommentModelClass> HousekeepingRoomStatus(
                        @Query("request") String res_totallchat,
                        @Query("client_id") String userName,
                        @Query("room_id") String userPassword,
                        @Query("HK_clean") String codice

    );



                        @FormUrlEncoded
                        @POST("/apiJSON/stayhubJSONAPI.php")
                        Call<HouseKeepingCommentModelClass> HousekeepingComment(
                        @Query("request") String res_totallchat,
                        @Query("client_id") String userName,
                        @Query("room_id") String userPassword,
                        @Query("comment") String codice

    );




}
