package com.obmelia.cooks.eventbus;

/**
 * Carries a notice type; "3" makes the order message list reload.
 */
public class NoticeEvent {
    private String message;

    public NoticeEvent(String message){
        this.message=message;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
