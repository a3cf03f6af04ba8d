package com.obmelia.cooks.eventbus;

/**
 * Tells the home page that the cook's review state may have changed.
 */
public class StateMessageEvent {
    private String message;

    public StateMessageEvent(String message){
        this.message=message;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
