/*
 * Builds a Retrofit client for the GetImage housekeeping photo endpoints, using GetImage.BaseURL
 * and Gson to parse JSON replies.
 */
package com.zensarix.octorate.chat;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ImageApi {

    public static GetImage getImages() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(GetImage.BaseURL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(GetImage.class);
    }
}
