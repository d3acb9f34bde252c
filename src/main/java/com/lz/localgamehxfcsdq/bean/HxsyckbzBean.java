package com.lz.localgamehxfcsdq.bean;

import java.util.List;

public class HxsyckbzBean {

    private int status;
    private List<ItemsBean> items;

    public int getStatus() {
        return status;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    public static class ItemsBean {

        private String syid;
        private String syname;
        private String url;
        private String locktype;

        public String getSyid() {
            return syid;
        }

        public String getSyname() {
            return syname;
        }

        public String getUrl() {
            return url;
        }

        public String getLocktype() {
            return locktype;
        }

        public void setLocktype(String locktype) {
            this.locktype = locktype;
        }
    }
}
