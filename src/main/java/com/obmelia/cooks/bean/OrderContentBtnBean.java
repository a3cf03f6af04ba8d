package com.obmelia.cooks.bean;

import java.io.Serializable;

/**
 * Reply to an order state change (changeorderstate). getData returns null when the reply has no
 * data.
 */
public class OrderContentBtnBean implements Serializable {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    /**
     * is_service 1 means the order can be started now, 0 not yet.
     */
    public static class DataEntity implements Serializable {

        private int is_service;

        public int getIs_service() {
            return is_service;
        }

        public void setIs_service(int is_service) {
            this.is_service = is_service;
        }
    }
}
