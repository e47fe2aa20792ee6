/*
 * Shows the crash text passed in the "error" intent extra and lets the user copy it with a long
 * press. A button sends the same text through DataSeter.sendProblem, and the callback closes the
 * screen only when it reports "success".
 */
package com.cyvilix.mangawave;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.cyvilix.mangawave.functions.data.DataSeter;

public class CrashActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crash);

        TextView errorTextView = findViewById(R.id.errorText);
        Button send = findViewById(R.id.button);
        String errorMessage = getIntent().getStringExtra("error");
        errorTextView.setText(errorMessage);
        // Copies the text currently shown in the view, so the clipboard gets exactly what the user
        // sees.
        errorTextView.setOnLongClickListener(v -> {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Crash Error", errorTextView.getText().toString());
            clipboard.setPrimaryClip(clip);
            Toast.makeText(this, "Error copied to clipboard", Toast.LENGTH_SHORT).show();
            return true; // Return true to indicate that the long-click event was consumed.
        });


        // The callback gets a status string, and only the exact value "success" shows the
        // confirmation and finishes the activity. Any other value shows an error toast and keeps
        // the screen open, so the user can tap again.
        send.setOnClickListener(v -> DataSeter.sendProblem(this, errorMessage, s -> {
            if (s.equals("success")) {
                Toast.makeText(this, "تم ارسال الخطأ و نعمل على اصلاحه", Toast.LENGTH_SHORT).show();
                finish();
            } else {
                Toast.makeText(this, "حصل خطأ ما", Toast.LENGTH_SHORT).show();
            }
        }));

    }
}
