package com.obmelia.cooks.eventbus;

/**
 * Tells listeners that the unread message count may have changed.
 */
public class MessageCountEvent {
    private String message;

    public MessageCountEvent(String message){
        this.message=message;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
