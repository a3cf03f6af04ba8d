package com.obmelia.cooks.bean;

import java.io.Serializable;

/**
 * Reply that only carries a status ("0" is success) and an error message; getters turn null into
 * "".
 */
public class CommonBean implements Serializable {

    private String status;
    private String error;

    public String getStatus() {
        return status == null ? "" : status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getError() {
        return error == null ? "" : error;
    }

    public void setError(String error) {
        this.error = error;
    }
}
