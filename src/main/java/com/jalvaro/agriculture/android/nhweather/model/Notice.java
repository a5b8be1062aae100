/*
 * A serializable notice holding a type, a language, a timestamp as a long, and a JSON string with
 * its key, all stored as given with no parsing; compareTo orders instances by timestamp alone.
 */
package com.jalvaro.agriculture.android.nhweather.model;

import java.io.Serializable;

public class Notice implements Serializable, Comparable {

    private static final long serialVersionUID = 1L;

    private String type;
    private long date;
    private String language;
    private String json;
    private String jsonKey;

    public Notice() {
    }

    // Newest notices come first.
    public int compareByTimestamp(Notice another) {

        // Long.compareTo returns only the sign, so far-apart timestamps cannot overflow the int
        // result. With this.date 100 and another.date 200 it returns 1, placing this after
        // another; equal dates return 0.
        Long anotherTime = new Long(another.date);
        Long thisTime = new Long(this.date);
        return anotherTime.compareTo(thisTime);
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public long getDate() {
        return date;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getLanguage() {
        return language;
    }

    public void setJson(String json) {
        this.json = json;
    }

    @Override
    public int compareTo(Object another) {
        // Casts the argument, so comparing with anything but a Notice throws ClassCastException.
        return compareByTimestamp((Notice) another);
    }

    public String getJson() {
        return json;
    }

    public void setJsonKey(String jsonKey) {
        this.jsonKey = jsonKey;
    }

    public String getJsonKey() {
        return jsonKey;
    }

    @Override
    public String toString() {
        // Returns the JSON as stored, so this is null until setJson is called.
        return json;
    }
}
