package com.lz.localgamehxfcsdq.bean;

import java.util.List;

/** zhanKai (group expanded) is set by the client. */
public class CjhxsListBean {

    private int status;
    private List<CjhxsBean> items;

    public int getStatus() {
        return status;
    }

    public List<CjhxsBean> getItems() {
        return items;
    }

    public static class CjhxsBean {

        private String cid;
        private String cname;
        private String locktype;
        private String colcnt;
        private List<HxsBean> hxs_list;
        private boolean zhanKai;

        public String getCid() {
            return cid;
        }

        public String getCname() {
            return cname;
        }

        public String getLocktype() {
            return locktype;
        }

        public void setLocktype(String locktype) {
            this.locktype = locktype;
        }

        public String getColcnt() {
            return colcnt;
        }

        public List<HxsBean> getHxs_list() {
            return hxs_list;
        }

        public boolean isZhanKai() {
            return zhanKai;
        }

        public void setZhanKai(boolean zhanKai) {
            this.zhanKai = zhanKai;
        }
    }
}
