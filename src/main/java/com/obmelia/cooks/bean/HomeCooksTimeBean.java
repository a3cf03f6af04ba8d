package com.obmelia.cooks.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The cook's time slots (cookstimelist) or the offered times (timelist). A missing data list comes
 * back empty.
 */
public class HomeCooksTimeBean implements Serializable {

    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data == null ? new ArrayList<>() : data;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    /**
     * One time slot: time like "08:00-10:00", status "1" on and "0" off. String getters turn null
     * into "".
     */
    public static class DataEntity implements Serializable {

        private String id;
        private String time;
        private String status;

        public String getId() {
            return id == null ? "" : id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTime() {
            return time == null ? "" : time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getStatus() {
            return status == null ? "" : status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
