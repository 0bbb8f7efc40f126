/*
 * Builds a Retrofit client for the GetSign rental-contract endpoints, using GetSign.BaseURL and
 * Gson for the replies.
 */
package com.zensarix.octorate.chat;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SignApi {

    public static GetSign getSigns() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(GetSign.BaseURL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(GetSign.class);
    }
}
