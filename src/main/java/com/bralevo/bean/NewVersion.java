/*
 * Mutable event payload. version has a setter but no getter, so receivers can read only url.
 */
package com.bralevo.bean;

/**
 * Patch update posted on EventBus before the patch download starts.
 */
public class NewVersion {

    private String version;
    private String url;

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
