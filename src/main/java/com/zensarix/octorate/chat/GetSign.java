/*
 * Declares Retrofit endpoints for rental contracts under the connect path: uploading an HTML or
 * PDF document, fetching a contract, its documents by type, and a signed PDF. Each takes the
 * contract id in the {refer} path segment and sends authorization as a header or in a header map.
 * Replies come back as raw ResponseBody or String for the caller to handle.
 */
package com.zensarix.octorate.chat;

import java.util.HashMap;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface GetSign {
    /**
     * Paths below have no leading slash, so they resolve beneath /connect/; Retrofit rejects a
     * base URL without this trailing slash.
     */
    String BaseURL = com.zensarix.octorate.Url_ForAll.ServerUrl + "/connect/";

    /**
     * Every header, including any Authorization, has to be supplied in the map.
     */
    @POST("rest/internal/rentalContracts/{refer}")
    Call<String> uploadhtmlfile(@HeaderMap HashMap<String, String> headerMap,
                            @Path(value = "refer") String id,
                            @Body RequestBody file
    );



    @GET("rest/internal/rentalContracts/{refer}")
    Call<ResponseBody> showdocument(
                                @Header(value = "Authorization") String authorization,
                                @Path(value = "refer") String documentid

    );



    /**
     * Sends the same request as getuploadpdfdocument; type selects which documents are returned.
     */
    @GET("rest/internal/rentalContracts/{refer}/documents")
    Call<ResponseBody> showdocumentcontent(
                                @Header(value = "Authorization") String authorization,
                                @Path(value = "refer") String documentid,
                                @Query(value = "type") String type

    );




    /**
     * Reads from the signed sub-path rather than the contract path itself.
     */
    @GET("rest/internal/rentalContracts/signed/{refer}")
    Call<ResponseBody> viewcontractpdf(
                                @Header(value = "Authorization") String authorization,
                                @Path(value = "refer") String documentid

    );





    @GET("rest/internal/rentalContracts/{refer}/documents")
    Call<ResponseBody> getuploadpdfdocument(
                                @Header(value = "Authorization") String authorization,
                                @Path(value = "refer") String documentid,
                                @Query(value = "type") String type


    );

    /**
     * Posts to the same path as uploadhtmlfile, but as multipart with one part that carries its
     * own name.
     */
    @Multipart
    @POST("rest/internal/rentalContracts/{refer}")
    Call<String> uploadpdf(@Header(value = "Authorization") String authorization,
                             @Path(value = "refer") String id,
                             @Part MultipartBody.Part file
    );



}
