package com.obmelia.cooks.eventbus;

/**
 * Tells the home page that the cook's time slots changed, so it reloads them.
 */
public class CooksTimeEvent {
    private String message;

    public CooksTimeEvent(String message){
        this.message=message;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
