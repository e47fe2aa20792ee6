package com.cyvilix.mangawave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvilix.mangawave.ui.chat.ChatActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    private static JsonObject message(int id) {
        // Backend.start returns the already-running server, so this reads the same store the app
        // talks to. It returns the live row, or null when no message has that id.
        backend.Store store = Backend.start().store;
        synchronized (store) {
            return store.table("messages").stream().filter(m -> m.get("id").getAsInt() == id).findFirst().orElse(null);
        }
    }

    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        // Always scrolls to the position, then waits until a holder is bound there.
        list.scrollToPosition(position);
        Host.waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position);
    }

    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).itemView.findViewById(id)).getText().toString();
    }

    /** Long press on a message, then the dialog's confirm. */
    private static void delete(RecyclerView list, int position) {
        // The long press opens a confirm dialog; R.id.positive is its confirm button.
        row(list, position).itemView.performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
    }

    /** A conversation opened the way its row in ChatActivity opens it. */
    private static RecyclerView openChat(String convId, String avatar, String name, String user) {
        // The extras match what a conversation row puts on its intent; the first test checks
        // typeIntent and conv_id.
        Intent chat = new Intent(RuntimeEnvironment.getApplication(), FragmentHostActivity.class)
                .putExtra("conv_id", convId).putExtra("avatar", avatar).putExtra("name", name).putExtra("user", user)
                .putExtra("typeIntent", "chat");
        FragmentHostActivity host = Robolectric.buildActivity(FragmentHostActivity.class, chat).setup().get();
        return host.findViewById(R.id.recyclerView);
    }

    /**
     * Signed in, the chat button lists the conversations; one opens with its newest page, marks what
     * was received as read, loads the older page on scroll up, sends, deletes one's own message on long
     * press, and the avatar leads to the other user's profile.
     */
    @Test
    public void conversationsAndChat() {
        Host.storeSession("auth-sami-2", "access-sami-2");
        try {
            NavBarActivity shell = Robolectric.buildActivity(NavBarActivity.class, Host.launch()).setup().get();
            shell.findViewById(R.id.messageIntent).performClick();
            Intent chats = shadowOf(shell).getNextStartedActivity();
            ChatActivity convs = Robolectric.buildActivity(ChatActivity.class, chats).setup().get();
            RecyclerView list = convs.findViewById(R.id.recyclerView);
            // Two conversations, with Lina's first and its last message shown under the name.
            Host.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
            assertEquals("Lina Translator", text(list, 0, R.id.userNameTv));
            assertEquals("هل قرأت الفصل الجديد؟", text(list, 0, R.id.lastMessageTv));
            assertEquals("Hana Leader", text(list, 1, R.id.userNameTv));

            // Tapping Hana's row starts the chat screen for conversation "1" rather than opening
            // it in place, so the started intent is built into a new host.
            row(list, 1).itemView.performClick();
            Intent open = shadowOf(convs).getNextStartedActivity();
            assertEquals("chat", open.getStringExtra("typeIntent"));
            assertEquals("1", open.getStringExtra("conv_id"));
            FragmentHostActivity host = Robolectric.buildActivity(FragmentHostActivity.class, open).setup().get();
            RecyclerView chat = host.findViewById(R.id.recyclerView);
            // the newest 25 first, scrolled to the newest; the older page comes as the list nears its top, and no third page
            Host.waitUntil(() -> chat.getAdapter() != null && chat.getAdapter().getItemCount() >= 25
                    && chat.findViewHolderForAdapterPosition(24) != null);
            // row(chat, 0) scrolls to the top of the loaded page, and the small upward scroll
            // makes the list see the user nearing its top.
            row(chat, 0);
            chat.scrollBy(0, -50);
            // The older page adds 5 for 30 in all, and no third page follows.
            Host.waitUntil(() -> chat.getAdapter().getItemCount() == 30);
            assertEquals("رسالة 1", text(chat, 0, R.id.messageTv));
            assertEquals("رسالة 30", text(chat, 29, R.id.messageTv));
            // Message 30 was received, so opening the conversation marks it viewed in the store.
            Host.waitUntil(() -> message(30).get("viewed").getAsBoolean());

            ((EditText) host.findViewById(R.id.messageEtv)).setText("أهلا هناء");
            host.findViewById(R.id.sendMessageBtn).performClick();
            // Sending adds the message at the end of the list, and the store saves it under id 36.
            Host.waitUntil(() -> chat.getAdapter().getItemCount() == 31);
            assertEquals("أهلا هناء", text(chat, 30, R.id.messageTv));
            assertEquals("أهلا هناء", message(36).get("message").getAsString());

            // Row 30 is the user's own message, so the long-press delete goes through: the list
            // drops to 30 and the row leaves the store.
            delete(chat, 30);
            Host.waitUntil(() -> chat.getAdapter().getItemCount() == 30);
            assertTrue(message(36) == null);

            // The avatar leads to the other user's profile, opened as userInfo with that user's
            // username.
            host.findViewById(R.id.userSecImg).performClick();
            Intent profile = shadowOf(host).getNextStartedActivity();
            assertEquals("userInfo", profile.getStringExtra("typeIntent"));
            assertEquals("hana", profile.getStringExtra("username"));
        } finally {
            Host.signOut();
        }
    }

    /** Rules: a conversation the user is not in shows nothing; a received message is not deleted. */
    @Test
    public void chatRights() {
        Host.storeSession("auth-sami-2", "access-sami-2");
        try {
            Host.launch();
            RecyclerView foreign = openChat("3", "users/avatars/a3.png", "Lina Translator", "lina");
            Host.waitUntil(() -> foreign.getAdapter() != null);
            // Conversation "3" does not include this user, so the adapter attaches with no
            // messages.
            assertEquals(0, foreign.getAdapter().getItemCount());

            RecyclerView chat = openChat("2", "users/avatars/a3.png", "Lina Translator", "lina");
            Host.waitUntil(() -> chat.getAdapter() != null && chat.getAdapter().getItemCount() == 3);
            // Row 2 was received, not sent, so the delete fails. The error toast shows, the list
            // keeps 3 rows, and message 33 stays in the store.
            delete(chat, 2);
            Host.waitUntil(() -> "حصل خطأ ما".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(3, chat.getAdapter().getItemCount());
            assertTrue(message(33) != null);
            // Opening conversation "2" marks both of its received messages, 32 and 33, viewed.
            Host.waitUntil(() -> message(32).get("viewed").getAsBoolean() && message(33).get("viewed").getAsBoolean());
        } finally {
            Host.signOut();
        }
    }
}
