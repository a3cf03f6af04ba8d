package com.obmelia.cooks.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Paged balance records (balancelist). Getters never return null: a missing data list comes back
 * empty.
 */
public class BakeListBean implements Serializable {

    private int page_count;
    private List<DataEntity> data;

    public int getPage_count() {
        return page_count;
    }

    public void setPage_count(int page_count) {
        this.page_count = page_count;
    }

    public List<DataEntity> getData() {
        return data == null ? new ArrayList<>() : data;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    /**
     * One balance change; String getters turn null into "".
     */
    public static class DataEntity implements Serializable {

        private String desc;
        private String ctime;
        private String balance_now;
        private String change_amount;

        public String getDesc() {
            return desc == null ? "" : desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getCtime() {
            return ctime == null ? "" : ctime;
        }

        public void setCtime(String ctime) {
            this.ctime = ctime;
        }

        public String getBalance_now() {
            return balance_now == null ? "" : balance_now;
        }

        public void setBalance_now(String balance_now) {
            this.balance_now = balance_now;
        }

        public String getChange_amount() {
            return change_amount == null ? "" : change_amount;
        }

        public void setChange_amount(String change_amount) {
            this.change_amount = change_amount;
        }
    }
}
