package com.lz.localgamehxfcsdq.bean;

import java.util.List;

public class WzjyBean {

    private int status;
    private List<ItemsBean> items;

    public int getStatus() {
        return status;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    public static class ItemsBean {

        private String icon;
        private String cname;
        private List<HxsListBean> hxs_list;

        public String getIcon() {
            return icon;
        }

        public String getCname() {
            return cname;
        }

        public List<HxsListBean> getHxs_list() {
            return hxs_list;
        }

        public static class HxsListBean {

            private String hxsid;
            private String hxs;
            private String jc;
            private String locktype;

            public String getHxsid() {
                return hxsid;
            }

            public String getHxs() {
                return hxs;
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
}
