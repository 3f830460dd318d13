/*
 * Declares the news server's Retrofit endpoints; none sends a token, and each takes the language
 * as a path segment.
 */
package com.telvaria.goldspot.android.rest;

import com.telvaria.goldspot.android.rest.response.NewsDetailResponse;
import com.telvaria.goldspot.android.rest.response.NewsListResponse;

import retrofit.http.GET;
import retrofit.http.Path;

public interface SCTAPIService {

    @GET("/news/getNewsDailyById/{language}/{id}")
    NewsDetailResponse getNewsDetail(@Path("language") String language, @Path("id") int id);

    @GET("/news/getNewsDailyList/{language}")
    NewsListResponse getNewsDailyList(@Path("language") String language);

    /**
     * Returns a single detail response from a list-style path, with no id.
     */
    @GET("/news/getDailyAnalysisList/{language}")
    NewsDetailResponse getDailyAnalysisNewsDetail(@Path("language") String language);
}
