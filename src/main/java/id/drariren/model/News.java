/*
 * Gson holder for a response with two NewsItem lists; each field binds one JSON key, and its
 * accessors read or replace the list as is.
 */
package id.drariren.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The newstick and detail-newstick response: "news" feeds the list, "newstick" the pager.
 */
public class News
{

    /**
     * Both lists stay null when the JSON lacks their key, so callers check for null before
     * iterating.
     */
    @SerializedName("news")
    @Expose
    private List<NewsItem> news = null;
    @SerializedName("newstick")
    @Expose
    private List<NewsItem> newstick = null;

    public List<NewsItem> getNews() {
        return news;
    }

    public void setNews(List<NewsItem> news) {
        this.news = news;
    }

    public List<NewsItem> getNewstick() {
        return newstick;
    }

    public void setNewstick(List<NewsItem> newstick) {
        this.newstick = newstick;
    }

}
