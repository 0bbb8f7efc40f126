package com.zensarix.octorate.model;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface GetCountry
{

    /**
     * Api.getCountry does not read this constant: it hands Url_ForAll.ServerUrl to Retrofit itself.
     */
    public static final String BaseUrl= com.zensarix.octorate.Url_ForAll.ServerUrl;
    /**
     * This path has no leading slash, so Retrofit resolves it relative to the base URL's path. The
     * leading slash on Get_Room_Info resolves from the host root instead. The two only match while
     * the base URL has no path.
     */
    @GET("apiJSON/hotelJSONAPI.php?request=GetCountry")
    Call<CountryModel> GET_COUNTRY_CALL();


    @GET("/apiJSON/hotelJSONAPI.php")
    Call<NewModel> Get_Room_Info(@Query("request") String request, @Query("codice") String accountCode);

}
