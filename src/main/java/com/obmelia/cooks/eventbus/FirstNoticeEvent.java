package com.obmelia.cooks.eventbus;

/**
 * Tells the home page that an order reminder arrived, so it reloads the reminders.
 */
public class FirstNoticeEvent {
    private String message;

    public FirstNoticeEvent(String message){
        this.message=message;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
