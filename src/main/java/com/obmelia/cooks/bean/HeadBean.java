package com.obmelia.cooks.bean;

import java.io.Serializable;

/**
 * Upload reply (explorer). getData returns null when the reply has no data.
 */
public class HeadBean implements Serializable {

    private String status;
    private DataBean data;

    public String getStatus() {
        return status == null ? "" : status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * The stored file; String getters turn null into "".
     */
    public static class DataBean implements Serializable {

        private String id;

        public String getId() {
            return id == null ? "" : id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
