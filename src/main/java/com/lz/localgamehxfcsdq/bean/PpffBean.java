package com.lz.localgamehxfcsdq.bean;

import java.util.List;

public class PpffBean {

    private int status;
    private List<ItemsBean> items;

    public int getStatus() {
        return status;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    public static class ItemsBean {

        private String fid;
        private String fname;
        private String jc;
        private String locktype;

        public String getFid() {
            return fid;
        }

        public String getFname() {
            return fname;
        }

        public String getJc() {
            return jc;
        }

        public String getLocktype() {
            return locktype;
        }

        public void setLocktype(String locktype) {
            this.locktype = locktype;
        }
    }
}
