/*
 * Holds one news item's title, description, post date and picture as strings, kept exactly as set.
 * Nothing here parses the date or checks the picture value, and each field stays null until its
 * setter runs.
 */
package com.telvaria.goldspot.android.model;

public class NewsDetail {
    private String title;
    private String description;
    private String postdate;
    private String picture;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPostdate() {
        return postdate;
    }

    public void setPostdate(String postdate) {
        this.postdate = postdate;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }
}
