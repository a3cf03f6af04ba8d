package com.obmelia.cooks.bean;

import java.io.Serializable;

/**
 * Reply to a withdrawal (applycash). getData returns null when the reply has no data.
 */
public class TixianBean implements Serializable {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    /**
     * The balance left after the withdrawal; null reads as "".
     */
    public static class DataEntity implements Serializable {

        private String balance;

        public String getBalance() {
            return balance == null ? "" : balance;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }
    }
}
