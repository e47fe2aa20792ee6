/*
 * Grants XP on the server and shows the result. updateLevel posts the user id, key, action and
 * amount with Volley, then reads the JSON reply in the response callback. A plain gain shows a
 * custom toast and a level-up shows an animated dialog; in both cases the shared WaveAuth instance
 * is then asked to refresh its data. Parse and network failures are only logged, so the user sees
 * nothing. Callers reach the service through getInstance.
 */
package com.cyvilix.mangawave.services;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.cyvilix.mangawave.functions.FunctionsGet;
import com.cyvilix.mangawave.R;
import com.cyvilix.mangawave.auth.AuthRes;
import com.cyvilix.mangawave.auth.WaveAuth;
import com.cyvilix.mangawave.functions.FunctionsFirst;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LevelingService {

    private static LevelingService instance;
    private Handler handler;
    WaveAuth waveAuth = WaveAuth.getInstance();

    /**
     * Lazy singleton with double-checked locking. The second null test inside the lock stops two
     * threads that both saw null from each creating an instance.
     */
    public static LevelingService getInstance() {
        if (instance == null) {
            synchronized (LevelingService.class) {
                if (instance == null) {
                    instance = new LevelingService();
                }
            }
        }
        return instance;
    }

    /**
     * The URL is rebuilt from the current domain on each call, and the request goes onto the
     * shared Volley queue. Volley delivers the reply on the main thread, which lets the callback
     * touch views directly.
     */
    public void updateLevel(Activity activity, String id, String apiKey, String action, String amount) {
        String url = FunctionsFirst.getDomain(activity) + "androidV8/hanout/xp/xp_api.php";

        RequestQueue queue = FunctionsGet.getRequestQueue(activity);

        // Creating a StringRequest with POST method
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {
            try {
                // Parse the JSON response to get values like xp_amount, level_up, reward
                JSONObject jsonResponse = new JSONObject(response);
                // xp_amount, xp and level are required. If any is missing, getInt throws, the
                // catch logs it, and no toast, dialog or refresh happens. reward and leveled_up
                // fall back to 0 and false.
                int xpAmount = jsonResponse.getInt("xp_amount");
                int newXp = jsonResponse.getInt("xp");
                int newLevel = jsonResponse.getInt("level");
                int rewardAmount = jsonResponse.optInt("reward", 0);
                boolean leveledUp = jsonResponse.optBoolean("leveled_up", false);

                if (!leveledUp) {
                    // Show toast when no level up
                    showCustomXpToast(activity, "+" + xpAmount + " XP");
                } else {
                    // Show level-up popup and animate XP and levels
                    showLevelUpPopup(activity, xpAmount, newLevel, rewardAmount);
                }

                // Runs after either UI path. The listener ignores both the result and the error,
                // so the outcome of the refresh is not checked here.
                waveAuth.notifyDataChanged(new WaveAuth.Listener<AuthRes>() {
                    @Override
                    public void onRes(AuthRes authRes) {

                    }
                    @Override
                    public void onErr(String err) {

                    }
                });

            } catch (JSONException e) {
                Log.e("ApiService", "JSON parsing error: " + e.getMessage());
            }

        }, error -> {
            // Handle errors here
            Log.e("ApiService", "Server error: " + error.toString());
        }) {
            // Supplies the form body. Volley calls it when sending, and the values come from the
            // method arguments captured by the request.
            @Override
            protected Map<String, String> getParams() {
                // Setting parameters for POST request
                Map<String, String> params = new HashMap<>();
                params.put("userId", id);
                params.put("apiKeyGen", apiKey);
                params.put("action", action);
                params.put("amount", amount);
                return params;
            }
        };

        // Adding request to the request queue
        queue.add(stringRequest);
    }

    /**
     * Inflates the custom layout with the activity and shows it for the long duration. The Toast
     * itself is built on the application context.
     */
    public void showCustomXpToast(Activity activity, String message) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View layout = inflater.inflate(R.layout.xp_earn_toast, null);

        TextView toastText = layout.findViewById(R.id.toast_text);
        ImageView toastIcon = layout.findViewById(R.id.toast_icon);

        toastText.setText(message);

        // Create a custom toast
        Toast toast = new Toast(activity.getApplicationContext());
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }

    /**
     * The labels start at the previous and new level, so newLevel 5 shows 4 and 5. When the
     * two-second bar fill ends they move to 5 and 6, and the bar resets to 0.
     */
    public void showLevelUpPopup(Activity activity, int xpGained, int newLevel, int rewardAmount) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View dialogView = inflater.inflate(R.layout.level_up, null);

        // Views inside the dialog
        TextView xpActual = dialogView.findViewById(R.id.textView93);
        TextView currentLevel = dialogView.findViewById(R.id.textView85);
        TextView nextLevel = dialogView.findViewById(R.id.textView92);
        TextView rewardAmountText = dialogView.findViewById(R.id.textView95);
        ProgressBar progressBar = dialogView.findViewById(R.id.progressBar14);

        // Set initial text values
        currentLevel.setText("المستوى " + (newLevel -1));
        nextLevel.setText("المستوى " + newLevel);
        rewardAmountText.setText(String.valueOf(rewardAmount));

        // Show AlertDialog
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(dialogView);
        final AlertDialog dialog = builder.create();

        // Transparent background for dialog
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        // Checked after building but before showing, because showing a dialog on a finishing or
        // destroyed activity fails. In that case none of the animations start.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        dialog.show();

        // Animate XP increase (starts from 0 and ends at the XP gained)
        ValueAnimator xpAnimator = ValueAnimator.ofInt(0, xpGained); // Start from 0
        xpAnimator.setDuration(2000); // 2 seconds for animation
        xpAnimator.addUpdateListener(animation -> {
            int animatedXp = (int) animation.getAnimatedValue();
            xpActual.setText("+" + animatedXp + " XP"); // Animate XP value
        });
        xpAnimator.start();

        // Animate progress bar from 0 to 100%
        ObjectAnimator progressAnimator = ObjectAnimator.ofInt(progressBar, "progress", 0, 100);
        progressAnimator.setDuration(2000);
        progressAnimator.setInterpolator(new DecelerateInterpolator());
        progressAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Shift the level labels up by one
                currentLevel.setText("المستوى " + newLevel); // Update current level and next level
                nextLevel.setText("المستوى " + (newLevel + 1)); // Next level
                progressBar.setProgress(0); // Reset progress bar
            }
        });
        progressAnimator.start();

        // Animate popup with scale
        dialogView.setScaleX(0);
        dialogView.setScaleY(0);
        dialogView.animate()
                .scaleX(1)
                .scaleY(1)
                .setDuration(500)
                .setInterpolator(new OvershootInterpolator())
                .start();
    }

}
