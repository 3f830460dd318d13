/*
 * Same shape as NewsDetailResponse, but its newsDto list holds NewsHeadline entries; it also
 * extends SCTAPIResponse rather than RestResponse.
 */
package com.telvaria.goldspot.android.rest.response;

import com.telvaria.goldspot.android.model.NewsHeadline;

import java.util.List;

public class NewsListResponse extends SCTAPIResponse {
    private List<NewsHeadline> newsDto;

    public List<NewsHeadline> getNewsDto() {
        return newsDto;
    }

    public void setNewsDto(List<NewsHeadline> newsDto) {
        this.newsDto = newsDto;
    }
}
