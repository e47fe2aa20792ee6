/*
 * Attaches a long-press listener that copies a TextView's current text to the system clipboard and
 * confirms with a short toast.
 */
package com.cyvilix.mangawave.functions.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public class TextHelper {

    // Method to enable copy on long click
    public static void enableCopyOnLongClick(TextView textView, Context context) {
        textView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                String text = textView.getText().toString();
                // Empty text returns false, so the long press is not consumed and other long-click
                // handling can still run. Non-empty text returns true after copying.
                if (!text.isEmpty()) {
                    // Copy the text to clipboard
                    ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("Copied Text", text);
                    clipboard.setPrimaryClip(clip);

                    // Show a confirmation message
                    Toast.makeText(context, "Text copied to clipboard", Toast.LENGTH_SHORT).show();
                    return true;
                }
                return false;
            }
        });
    }
}
