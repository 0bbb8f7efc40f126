/*
 * Declares Retrofit multipart endpoints for housekeeping photos: uploading an image tied to a
 * reservation or to a room, and deleting a stored photo. All three post to the same script path
 * and select the server action through the request query parameter. Credentials, ids and other
 * fields travel as multipart form parts. ImageApi builds the implementation against BaseURL.
 */
package com.zensarix.octorate.chat;

import com.zensarix.octorate.DeletephotoHouseKeepngClass;
import com.zensarix.octorate.UploadImageHousekeepingClass;
import com.zensarix.octorate.UploadRoomImageHousekeepingClass;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface GetImage {
    String BaseURL = com.zensarix.octorate.Url_ForAll.ServerUrl;

    /**
     * Uploads a file tied to reservation_id. The file part has no name in its annotation, so the
     * MultipartBody.Part passed in must carry its own form name and filename.
     */
    @Multipart
    @POST("/apihk/api.php")
    Call<UploadImageHousekeepingClass> UploadImageHousekeeping2(@Query("request") String request,
                                                               @Part("userName") RequestBody userName,
                                                               @Part("userPassword") RequestBody userPassword,
                                                               @Part("user_id") RequestBody user_id,
                                                               @Part("codice") RequestBody codice,
                                                               @Part("title") RequestBody title,
                                                               @Part("comments") RequestBody comments,
                                                               @Part("reservation_id") RequestBody reservation_id,
                                                               @Part("pms") RequestBody pms,
                                                               @Part MultipartBody.Part file
    );


    /**
     * Same form as UploadImageHousekeeping2, but keyed by room_id and parsed into a room upload
     * result.
     */
    @Multipart
    @POST("/apihk/api.php")
    Call<UploadRoomImageHousekeepingClass> UploadImageHousekeeping(@Query("request") String request,
                                                                   @Part("userName") RequestBody userName,
                                                                   @Part("userPassword") RequestBody userPassword,
                                                                   @Part("user_id") RequestBody user_id,
                                                                   @Part("codice") RequestBody codice,
                                                                   @Part("title") RequestBody title,
                                                                   @Part("comments") RequestBody comments,
                                                                   @Part("room_id") RequestBody room_id,
                                                                   @Part("pms") RequestBody pms,
                                                                   @Part MultipartBody.Part file
    );



    /**
     * Removes the photo named by fileName for a room. It sends no file part, and its id field is
     * named pmsID rather than pms.
     */
    @Multipart
    @POST("/apihk/api.php")
    Call<DeletephotoHouseKeepngClass> DeleteImageHousekeeping(@Query("request") String request,
                                                              @Part("userName") RequestBody userName,
                                                              @Part("userPassword") RequestBody userPassword,
                                                              @Part("user_id") RequestBody user_id,
                                                              @Part("codice") RequestBody codice,
                                                              @Part("room_id") RequestBody room_id,
                                                              @Part("fileName") RequestBody fileName,
                                                              @Part("pmsID") RequestBody pmsID
    );
}
