/*
 * Plain holder of four text fields with getters and setters and no logic; nothing is validated, so
 * any field may be null.
 */
package com.lz.localgamehxfcsdq.bean;

public class HxsBean {

    private String hxsid;
    private String hxs;
    private String hxsname;
    private String cid;

    public String getHxsid() {
        return hxsid;
    }

    public void setHxsid(String hxsid) {
        this.hxsid = hxsid;
    }

    public String getHxs() {
        return hxs;
    }

    public void setHxs(String hxs) {
        this.hxs = hxs;
    }

    public String getHxsname() {
        return hxsname;
    }

    public void setHxsname(String hxsname) {
        this.hxsname = hxsname;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }
}
