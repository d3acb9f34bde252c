package com.lz.localgamehxfcsdq.bean;

/** What ClickUtil.click opens: method names the action, config is JSON text for it. */
public class ClickBean {

    private String method;
    private String config;
    private String url;
    private String id;

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getConfig() {
        return config;
    }

    public void setConfig(String config) {
        this.config = config;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setId(String id) {
        this.id = id;
    }
}
