package com.lz.localgamehxfcsdq.bean;

import java.util.List;

public class SqdBean {

    private int status;
    private List<ItemsBean> items;

    public int getStatus() {
        return status;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    public static class ItemsBean {

        private String cname;
        private String bgcolor;
        private String textcolor;
        private List<HxsListBean> hxs_list;

        public String getCname() {
            return cname;
        }

        public String getBgcolor() {
            return bgcolor;
        }

        public String getTextcolor() {
            return textcolor;
        }

        public List<HxsListBean> getHxs_list() {
            return hxs_list;
        }

        public static class HxsListBean {

            private String hxsname;
            private String hxs;

            public String getHxsname() {
                return hxsname;
            }

            public String getHxs() {
                return hxs;
            }
        }
    }
}
