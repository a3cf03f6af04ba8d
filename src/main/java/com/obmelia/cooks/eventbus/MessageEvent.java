package com.obmelia.cooks.eventbus;

/**
 * Carries a new mobile number or the current balance to the screens that show it.
 */
public class MessageEvent {
    private String message;

    public MessageEvent(String message){
        this.message=message;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
