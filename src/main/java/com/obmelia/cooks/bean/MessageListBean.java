package com.obmelia.cooks.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Paged notices (notificationlist, type 1 or 2). A missing data list comes back empty.
 */
public class MessageListBean implements Serializable {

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
     * One notice; id is an int, String getters turn null into "".
     */
    public static class DataEntity implements Serializable {

        private int id;
        private String msg_type;
        private String ctime;
        private String title;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getMsg_type() {
            return msg_type == null ? "" : msg_type;
        }

        public void setMsg_type(String msg_type) {
            this.msg_type = msg_type;
        }

        public String getCtime() {
            return ctime == null ? "" : ctime;
        }

        public void setCtime(String ctime) {
            this.ctime = ctime;
        }

        public String getTitle() {
            return title == null ? "" : title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
