/*
 * Plain serializable holder for one page of order results: paging counters plus a list of
 * per-order entries, each with its state codes and the receiver's date, time, address and phone.
 * Every String and List getter turns a null field into an empty value, so callers can read a
 * partly filled object without null checks. The int fields read 0 when absent, and setters store
 * what they are given, including null.
 */
package com.obmelia.cooks.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MyOrdersBean implements Serializable {

    /**
     * Raw status text; read it through getStatus, which yields "" when it was never set.
     */
    private String status;
    /**
     * Paging counters are kept exactly as set; nothing here checks that page_current falls within
     * page_count or that page_items matches the list size.
     */
    private int page_count;
    private int page_current;
    private int page_size;
    private int page_items;
    private List<DataEntity> data;

    public String getStatus() {
        return status == null ? "":status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getPage_count() {
        return page_count;
    }

    public void setPage_count(int page_count) {
        this.page_count = page_count;
    }

    public int getPage_current() {
        return page_current;
    }

    public void setPage_current(int page_current) {
        this.page_current = page_current;
    }

    public int getPage_size() {
        return page_size;
    }

    public void setPage_size(int page_size) {
        this.page_size = page_size;
    }

    public int getPage_items() {
        return page_items;
    }

    public void setPage_items(int page_items) {
        this.page_items = page_items;
    }

    /**
     * Returns a fresh empty list when data is null, and that list is not stored, so items added to
     * it are lost; call setData first if the list must be filled in place.
     */
    public List<DataEntity> getData() {
        return data ==null?new ArrayList<>():data;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    /**
     * One order row. Its int fields default to 0 when unset, so a value of 0 cannot be told apart
     * from a missing one; its String getters return "" for null.
     */
    public static class DataEntity implements Serializable{

        private int order_id;
        private int order_state;
        private String reciver_date;
        private String reciver_time;
        private String reciver_address;
        private String reciver_phone;
        private int is_service;
        private String order_state_name;
        private int single_state;

        public int getIs_service() {
            return is_service;
        }

        public void setIs_service(int is_service) {
            this.is_service = is_service;
        }

        public int getOrder_state() {
            return order_state;
        }

        public void setOrder_state(int order_state) {
            this.order_state = order_state;
        }

        public int getSingle_state() {
            return single_state;
        }

        public void setSingle_state(int single_state) {
            this.single_state = single_state;
        }

        public int getOrder_id() {
            return order_id;
        }

        public void setOrder_id(int order_id) {
            this.order_id = order_id;
        }

        public String getOrder_state_name() {
            return order_state_name == null?"":order_state_name;
        }

        public void setOrder_state_name(String order_state_name) {
            this.order_state_name = order_state_name;
        }


        public String getReciver_date() {
            return reciver_date == null?"":reciver_date;
        }

        public void setReciver_date(String reciver_date) {
            this.reciver_date = reciver_date;
        }

        public String getReciver_time() {
            return reciver_time == null?"":reciver_time;
        }

        public void setReciver_time(String reciver_time) {
            this.reciver_time = reciver_time;
        }

        public String getReciver_address() {
            return reciver_address == null?"":reciver_address;
        }

        public void setReciver_address(String reciver_address) {
            this.reciver_address = reciver_address;
        }

        public String getReciver_phone() {
            return reciver_phone == null?"":reciver_phone;
        }

        public void setReciver_phone(String reciver_phone) {
            this.reciver_phone = reciver_phone;
        }

    }
}
