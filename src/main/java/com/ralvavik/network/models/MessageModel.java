package com.ralvavik.network.models;

/**
 * Reply to the send, push and store endpoints. No key is read, so any JSON object fits.
 */
public class MessageModel {
    public MessageModel() { }

    @Override
    public String toString() {
        return "MessageModel{}";
    }
}
