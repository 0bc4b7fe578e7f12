/*
 * Holds one social post as values fixed by the constructor: numeric id, author image URL and name,
 * HTML text, ISO timestamp text, and retweet and like counts. Getters return each value except the
 * id.
 */
package com.dravetor.primeradivision;

import java.io.Serializable;

/**
 * One social post of a team. fecha is ISO text (yyyy-MM-dd'T'HH:mm:ss'Z'); TwitterAdapter formats
 * it.
 */
public class Twit implements Serializable {
    private long id;
    private String imageUrl;
    private String userName;
    private String twitText;
    private String fecha;
    /**
     * Counts are longs, so large totals from the feed fit without overflow.
     */
    private long retweets;
    private long likes;

    public Twit(long id, String imageUrl, String userName, String twitText, String fecha,
                long retweets, long likes) {
        this.id = id;
        this.imageUrl = imageUrl;
        this.userName = userName;
        this.twitText = twitText;
        this.fecha = fecha;
        this.retweets = retweets;
        this.likes = likes;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * HTML text.
     */
    public String getTwitText() {
        return twitText;
    }

    public String getFecha() {
        return fecha;
    }

    public long getRetweets() {
        return retweets;
    }

    public long getLikes() {
        return likes;
    }
}
