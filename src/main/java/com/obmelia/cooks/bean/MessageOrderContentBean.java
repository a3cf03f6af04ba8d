package com.obmelia.cooks.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Paged order messages (notificationlist, type 3). DataEntity is also parsed alone from a push
 * payload. A missing data list comes back empty.
 */
public class MessageOrderContentBean implements Serializable {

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
     * One order message; String getters turn null into "".
     */
    public static class DataEntity implements Serializable {

        private String order_id;
        private String title;
        private String ctime;
        private String reciver_time;
        private String reciver_address;
        private String service_type;
        private String reciver_name;
        private String reciver_phone;

        public String getOrder_id() {
            return order_id == null ? "" : order_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public String getTitle() {
            return title == null ? "" : title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCtime() {
            return ctime == null ? "" : ctime;
        }

        public void setCtime(String ctime) {
            this.ctime = ctime;
        }

        public String getReciver_time() {
            return reciver_time == null ? "" : reciver_time;
        }

        public void setReciver_time(String reciver_time) {
            this.reciver_time = reciver_time;
        }

        public String getReciver_address() {
            return reciver_address == null ? "" : reciver_address;
        }

        public void setReciver_address(String reciver_address) {
            this.reciver_address = reciver_address;
        }

        public String getService_type() {
            return service_type == null ? "" : service_type;
        }

        public void setService_type(String service_type) {
            this.service_type = service_type;
        }

        public String getReciver_name() {
            return reciver_name == null ? "" : reciver_name;
        }

        public void setReciver_name(String reciver_name) {
            this.reciver_name = reciver_name;
        }

        public String getReciver_phone() {
            return reciver_phone == null ? "" : reciver_phone;
        }

        public void setReciver_phone(String reciver_phone) {
            this.reciver_phone = reciver_phone;
        }
    }
}
