package com.cyvilix.mangawave.ui.chat;

/**
 * One message of a conversation. sender is the sender's wId, postTime is "yyyy-MM-dd HH:mm:ss"
 * (UTC) and isViewed is 0 while the receiver has not seen it.
 */
public class ChatModel {
    private String message;
    private String sender;
    private String postTime;
    private int messageId;
    private int isViewed;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getPostTime() {
        return postTime;
    }

    public void setPostTime(String postTime) {
        this.postTime = postTime;
    }

    public int getMessageId() {
        return messageId;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public int getIsViewed() {
        return isViewed;
    }

    public void setIsViewed(int isViewed) {
        this.isViewed = isViewed;
    }
}
