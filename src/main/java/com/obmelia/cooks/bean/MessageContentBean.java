package com.obmelia.cooks.bean;

import java.io.Serializable;

/**
 * Order detail of an order message (ordernotificationbase). getData returns null when the reply has
 * no data.
 */
public class MessageContentBean implements Serializable {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    /**
     * Order detail. String getters turn null into ""; is_service is an int (0/1).
     */
    public static class DataEntity implements Serializable {

        private String order_id;
        private String reciver_time;
        private String gname;
        private String gprice;
        private String service_type;
        private String reciver_address;
        private String order_state;
        private String single_state;
        private int is_service;

        public String getOrder_id() {
            return order_id == null ? "" : order_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public String getReciver_time() {
            return reciver_time == null ? "" : reciver_time;
        }

        public void setReciver_time(String reciver_time) {
            this.reciver_time = reciver_time;
        }

        public String getGname() {
            return gname == null ? "" : gname;
        }

        public void setGname(String gname) {
            this.gname = gname;
        }

        public String getGprice() {
            return gprice == null ? "" : gprice;
        }

        public void setGprice(String gprice) {
            this.gprice = gprice;
        }

        public String getService_type() {
            return service_type == null ? "" : service_type;
        }

        public void setService_type(String service_type) {
            this.service_type = service_type;
        }

        public String getReciver_address() {
            return reciver_address == null ? "" : reciver_address;
        }

        public void setReciver_address(String reciver_address) {
            this.reciver_address = reciver_address;
        }

        public String getOrder_state() {
            return order_state == null ? "" : order_state;
        }

        public void setOrder_state(String order_state) {
            this.order_state = order_state;
        }

        public String getSingle_state() {
            return single_state == null ? "" : single_state;
        }

        public void setSingle_state(String single_state) {
            this.single_state = single_state;
        }

        public int getIs_service() {
            return is_service;
        }

        public void setIs_service(int is_service) {
            this.is_service = is_service;
        }
    }
}
