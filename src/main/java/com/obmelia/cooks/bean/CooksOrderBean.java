package com.obmelia.cooks.bean;

import java.io.Serializable;

/**
 * Order reminder (cooksorderremind). getData returns null when the reply has no data.
 */
public class CooksOrderBean implements Serializable {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    /**
     * The order waiting to be accepted and the order waiting to be started; either may be null.
     */
    public static class DataEntity implements Serializable {

        private MessageOrderContentBean.DataEntity single_data;
        private MessageOrderContentBean.DataEntity start_data;

        public MessageOrderContentBean.DataEntity getSingle_data() {
            return single_data;
        }

        public void setSingle_data(MessageOrderContentBean.DataEntity single_data) {
            this.single_data = single_data;
        }

        public MessageOrderContentBean.DataEntity getStart_data() {
            return start_data;
        }

        public void setStart_data(MessageOrderContentBean.DataEntity start_data) {
            this.start_data = start_data;
        }
    }
}
