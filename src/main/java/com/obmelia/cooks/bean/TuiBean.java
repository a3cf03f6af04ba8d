package com.obmelia.cooks.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Paged list of the cooks this cook recommended (recommendlist). page_items is the total count; a
 * missing data list comes back empty.
 */
public class TuiBean implements Serializable {

    private int page_count;
    private String page_items;
    private List<DataBean> data;

    public int getPage_count() {
        return page_count;
    }

    public void setPage_count(int page_count) {
        this.page_count = page_count;
    }

    public String getPage_items() {
        return page_items == null ? "" : page_items;
    }

    public void setPage_items(String page_items) {
        this.page_items = page_items;
    }

    public List<DataBean> getData() {
        return data == null ? new ArrayList<>() : data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One recommended cook; String getters turn null into "".
     */
    public static class DataBean implements Serializable {

        private String mobile;
        private String ctime;
        private String truename;

        public String getMobile() {
            return mobile == null ? "" : mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getCtime() {
            return ctime == null ? "" : ctime;
        }

        public void setCtime(String ctime) {
            this.ctime = ctime;
        }

        public String getTruename() {
            return truename == null ? "" : truename;
        }

        public void setTruename(String truename) {
            this.truename = truename;
        }
    }
}
