package com.obmelia.cooks.eventbus;

/**
 * Carries the ID card number just saved to the profile screen.
 */
public class IdCardMessageEvent {
    private String message;

    public IdCardMessageEvent(String message){
        this.message=message;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
