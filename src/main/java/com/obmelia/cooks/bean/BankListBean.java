package com.obmelia.cooks.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The cook's bank cards (banklist). A missing data list comes back empty.
 */
public class BankListBean implements Serializable {

    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data == null ? new ArrayList<>() : data;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    /**
     * One bank card. Serializable because it is passed back as an Intent extra; String getters turn
     * null into "".
     */
    public static class DataEntity implements Serializable {

        private String bank_name;
        private String bank_no_hide;
        private String bank_user;
        private String bank_no;

        public String getBank_name() {
            return bank_name == null ? "" : bank_name;
        }

        public void setBank_name(String bank_name) {
            this.bank_name = bank_name;
        }

        public String getBank_no_hide() {
            return bank_no_hide == null ? "" : bank_no_hide;
        }

        public void setBank_no_hide(String bank_no_hide) {
            this.bank_no_hide = bank_no_hide;
        }

        public String getBank_user() {
            return bank_user == null ? "" : bank_user;
        }

        public void setBank_user(String bank_user) {
            this.bank_user = bank_user;
        }

        public String getBank_no() {
            return bank_no == null ? "" : bank_no;
        }

        public void setBank_no(String bank_no) {
            this.bank_no = bank_no;
        }
    }
}
