package com.lz.localgamehxfcsdq.bean;

/** forceupdate is numeric text; note and url arrive URL-encoded. */
public class VersionCheckBean {

    private int status;
    private String versionname;
    private String forceupdate;
    private String note;
    private String url;
    private String dloadtype;

    public int getStatus() {
        return status;
    }

    public String getVersionname() {
        return versionname;
    }

    public String getForceupdate() {
        return forceupdate;
    }

    public String getNote() {
        return note;
    }

    public String getUrl() {
        return url;
    }

    public String getDloadtype() {
        return dloadtype;
    }
}
