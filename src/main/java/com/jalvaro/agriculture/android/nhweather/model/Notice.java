package com.jalvaro.agriculture.android.nhweather.model;

import java.io.Serializable;

public class Notice implements Serializable, Comparable {

    private static final long serialVersionUID = 1L;

    private String title;
    private long timestamp;
    private String link;
    private String summary;
    private String body;

    public Notice() {
    }

    // Newest notices come first.
    public int compareByTimestamp(Notice another) {

        // Comparing boxed Longs rather than subtracting avoids overflow when two timestamps lie
        // far apart. For example, 200 sorts before 100.
        Long anotherTime = new Long(another.timestamp);
        Long thisTime = new Long(this.timestamp);
        return anotherTime.compareTo(thisTime);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getLink() {
        return link;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    @Override
    public int compareTo(Object another) {
        // Casts, so a non-Notice argument throws ClassCastException.
        return compareByTimestamp((Notice) another);
    }

    public String getSummary() {
        return summary;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getBody() {
        return body;
    }

    @Override
    public String toString() {
        // Returns summary as stored, so this is null until setSummary is called.
        return summary;
    }
}
