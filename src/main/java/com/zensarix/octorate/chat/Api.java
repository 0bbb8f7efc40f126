/*
 * Builds a Retrofit client for the GetMessege endpoints, using GetMessege.BaseURL and Gson to turn
 * JSON replies into model objects.
 */
package com.zensarix.octorate.chat;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Api {
    public static GetMessege getMessege() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(GetMessege.BaseURL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(GetMessege.class);
    }
}
