/*
 * Mutable holder for one UserBean.DataEntity, given at construction and replaceable through the
 * setter; null is stored as given.
 */
package com.obmelia.cooks.eventbus;

import com.obmelia.cooks.bean.UserBean;

public class UserBeanEvent {
    private UserBean.DataEntity message;

    public UserBeanEvent(UserBean.DataEntity message){
        this.message=message;
    }

    public UserBean.DataEntity getMessage() {
        return message;
    }

    public void setMessage(UserBean.DataEntity message) {
        this.message = message;
    }
}
