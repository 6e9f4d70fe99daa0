package com.evvetia.moonplayer.dataservice.model;

/**
 * A saved link, keyed by its url.
 */
public class Link {
    /**
     * The primary key. The column is NOT NULL, so a Link with a null url cannot be stored.
     */
    private String url;

    public Link() {
    }

    public Link(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
