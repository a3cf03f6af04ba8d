package com.obmelia.cooks.bean;

import java.io.Serializable;

/**
 * Latest app version (version). getData returns null when the reply has no data.
 */
public class VersionBean implements Serializable {

    private String status;
    private DataEntity data;

    public String getStatus() {
        return status == null ? "" : status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    /**
     * number is the numeric version code, url the APK address; String getters turn null into "".
     */
    public static class DataEntity implements Serializable {

        private String number;
        private String note;
        private String url;

        public String getNumber() {
            return number == null ? "" : number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public String getNote() {
            return note == null ? "" : note;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public String getUrl() {
            return url == null ? "" : url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
