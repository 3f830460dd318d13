/*
 * Extends SCTAPIResponse, not RestResponse, with a newsDto list of NewsDetail entries, and defines
 * no toString of its own.
 */
package com.telvaria.goldspot.android.rest.response;

import com.telvaria.goldspot.android.model.NewsDetail;

import java.util.List;

public class NewsDetailResponse extends SCTAPIResponse {
    private List<NewsDetail> newsDto;

    public List<NewsDetail> getNewsDto() {
        return newsDto;
    }

    public void setNewsDto(List<NewsDetail> newsDto) {
        this.newsDto = newsDto;
    }
}
