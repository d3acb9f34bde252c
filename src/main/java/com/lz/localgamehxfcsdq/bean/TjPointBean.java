/*
 * Pairs a tjid with a tjpath, both text; StartAppConfigBean holds a list of these.
 */
package com.lz.localgamehxfcsdq.bean;

public class TjPointBean {

    private String tjid;
    private String tjpath;

    public String getTjid() {
        return tjid;
    }

    public void setTjid(String tjid) {
        this.tjid = tjid;
    }

    public String getTjpath() {
        return tjpath;
    }

    public void setTjpath(String tjpath) {
        this.tjpath = tjpath;
    }
}
