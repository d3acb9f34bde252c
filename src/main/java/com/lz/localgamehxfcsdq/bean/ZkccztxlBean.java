package com.lz.localgamehxfcsdq.bean;

import java.util.List;

public class ZkccztxlBean {

    private int status;
    private List<ItemsBean> items;

    public int getStatus() {
        return status;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    public static class ItemsBean {

        private String cid;
        private String cname;
        private String locktype;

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
    }
}
