/*
 * Holds one row of the conversation list; GetConversations fills each field from the JSON key of
 * the same name, except conversationId, which is read from conv_id.
 */
package com.cyvilix.mangawave.ui.chat;

/**
 * One conversation of the signed-in user: the other user, and the last message with its time
 * ("yyyy-MM-dd HH:mm:ss", UTC) and sender.
 */
public class ConversationsModel {
    /**
     * Kept in the server's string form; it is read with getString and never parsed.
     */
    private String conversationId;
    private String user;
    private String userName;
    private String avatar;
    private String lastMessage;
    private String lastTime;
    /**
     * The wId of whoever sent lastMessage, so a list can tell the user's own last message from the
     * other user's.
     */
    private String sender;
    /**
     * Read with getBoolean, unlike ChatModel's int isViewed; false until set.
     */
    private boolean lastViewed;

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(String lastMessage) {
        this.lastMessage = lastMessage;
    }

    public String getLastTime() {
        return lastTime;
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public boolean isLastViewed() {
        return lastViewed;
    }

    public void setLastViewed(boolean lastViewed) {
        this.lastViewed = lastViewed;
    }
}
