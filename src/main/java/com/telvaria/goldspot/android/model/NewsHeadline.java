/*
 * Holds one news headline as an int id, a title and a post date string. The id starts at 0 until
 * set, and the date is never parsed here.
 */
package com.telvaria.goldspot.android.model;

public class NewsHeadline {
    private int id;
    private String title;
    private String postdate;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPostdate() {
        return postdate;
    }

    public void setPostdate(String postdate) {
        this.postdate = postdate;
    }
}
