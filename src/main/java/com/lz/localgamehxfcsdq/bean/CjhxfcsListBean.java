/*
 * Holds a status, a message and a list of items. The items' eleven text fields have the same names
 * as TktBean's single-item fields, so the same per-item data can arrive here as a list or there as
 * one flat entry.
 */
package com.lz.localgamehxfcsdq.bean;

import java.util.List;

public class CjhxfcsListBean {

    /**
     * Boxed Integer, so it stays null when never set; compare with equals or unbox only after a
     * null check.
     */
    private Integer status;
    private String msg;
    /**
     * May be null when never set, so callers should check before iterating.
     */
    private List<ItemsBean> items;

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Pure data holder with no logic. Every field is text, so any field can be null and no format
     * is checked.
     */
    public static class ItemsBean {

        private String fcsid;
        private String fcs;
        /**
         * There are three numbered lys fields, two tj fields and three rys fields. Each is a
         * separate property, not an array, so adding a fourth means adding a new field and
         * accessor pair.
         */
        private String lys1;
        private String lys2;
        private String lys3;
        private String tj1;
        private String tj2;
        private String rys1;
        private String rys2;
        private String rys3;
        private String xianx;

        public String getFcsid() {
            return fcsid;
        }

        public void setFcsid(String fcsid) {
            this.fcsid = fcsid;
        }

        public String getFcs() {
            return fcs;
        }

        public void setFcs(String fcs) {
            this.fcs = fcs;
        }

        public String getLys1() {
            return lys1;
        }

        public void setLys1(String lys1) {
            this.lys1 = lys1;
        }

        public String getLys2() {
            return lys2;
        }

        public void setLys2(String lys2) {
            this.lys2 = lys2;
        }

        public String getLys3() {
            return lys3;
        }

        public void setLys3(String lys3) {
            this.lys3 = lys3;
        }

        public String getTj1() {
            return tj1;
        }

        public void setTj1(String tj1) {
            this.tj1 = tj1;
        }

        public String getTj2() {
            return tj2;
        }

        public void setTj2(String tj2) {
            this.tj2 = tj2;
        }

        public String getRys1() {
            return rys1;
        }

        public void setRys1(String rys1) {
            this.rys1 = rys1;
        }

        public String getRys2() {
            return rys2;
        }

        public void setRys2(String rys2) {
            this.rys2 = rys2;
        }

        public String getRys3() {
            return rys3;
        }

        public void setRys3(String rys3) {
            this.rys3 = rys3;
        }

        public String getXianx() {
            return xianx;
        }

        public void setXianx(String xianx) {
            this.xianx = xianx;
        }
    }
}
