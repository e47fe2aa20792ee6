/*
 * Declares one static method, sendNotification, which takes a message text and a token.
 */
package com.cyvilix.mangawave.ui.chat.mesaaging;

public class NotificationSender {

    public static void sendNotification(String message, String token) {
    }
}
