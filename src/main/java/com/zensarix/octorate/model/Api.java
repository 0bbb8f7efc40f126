/*
 * Builds a new Retrofit client on every call, using the shared server base URL and Gson JSON
 * conversion, and returns a GetCountry endpoint implementation.
 */
package com.zensarix.octorate.model;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Api {

    public static GetCountry getCountry()
    {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(com.zensarix.octorate.Url_ForAll.ServerUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        return retrofit.create(GetCountry.class);
    }

}
