package com.obmelia.cooks.eventbus;

/**
 * Asks the message screens to refresh.
 */
public class RefershMessageEvent {
    private String message;

    public RefershMessageEvent(String message){
        this.message=message;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
