/*
 * Rate-limits XP grants for watching ads and for comments. The time of the last grant for each is
 * kept in private SharedPreferences, and when enough time has passed a random amount is sent
 * through LevelingService.updateLevel.
 */
package com.cyvilix.mangawave.services;

import android.app.Activity;
import android.content.SharedPreferences;

import com.cyvilix.mangawave.auth.User;
import com.cyvilix.mangawave.auth.UserManager;

import java.util.Random;

public class XPUpdater {
    private static final String PREFS_NAME = "XPUpdaterPrefs";
    private static final String LAST_UPDATE_KEY = "lastUpdateTime";
    /**
     * 15 × 60 × 1000 = 900,000 ms. Comments wait 8 times this, which is 7,200,000 ms or two hours.
     */
    private static final long FIFTEEN_MINUTES_MS = 15 * 60 * 1000;

    public static void addXpForRewardAds(Activity activity, LevelingService levelingService) {
        SharedPreferences prefs = activity.getSharedPreferences(PREFS_NAME, Activity.MODE_PRIVATE);
        User user = UserManager.INSTANCE.getUser();
        // A missing timestamp reads as 0, so the first call always passes the check. If the clock
        // moves back past the stored time, the difference is negative and grants stay blocked
        // until the clock catches up.
        long lastUpdateTime = prefs.getLong(LAST_UPDATE_KEY, 0);
        long currentTime = System.currentTimeMillis();

        if (currentTime - lastUpdateTime >= FIFTEEN_MINUTES_MS) {
            int randomXP = getRandomXP(25, 100);
            levelingService.updateLevel(activity, user.getWId(), user.getProviderId(), "add_xp", String.valueOf(randomXP));

            // The time is saved once the request is queued, not when the server confirms it, so a
            // failed request still starts the wait.
            prefs.edit().putLong(LAST_UPDATE_KEY, currentTime).apply();

        }
    }

    public static void addXpForRewardComments(Activity activity, LevelingService levelingService) {
        SharedPreferences prefs = activity.getSharedPreferences(PREFS_NAME, Activity.MODE_PRIVATE);
        User user = UserManager.INSTANCE.getUser();
        long lastUpdateTime = prefs.getLong("lastUpdateTimeComments", 0);
        long currentTime = System.currentTimeMillis();

        if (currentTime - lastUpdateTime >= (FIFTEEN_MINUTES_MS * 8)) {
            int maxXp;
            int minXp;

            // Users with role 10b or 11s get 10 to 30 XP, and everyone else gets 5 to 15.
            if (user != null && (user.getRoles().equals("10b") || user.getRoles().equals("11s"))) {
                minXp = 10; maxXp = 30;
            } else {
                minXp = 5; maxXp = 15;
            }
            int randomXP = getRandomXP(minXp, maxXp);

            // With no user, nothing is sent and no time is saved, so the next call checks again.
            if (user == null) return;
            levelingService.updateLevel(activity, user.getWId(), user.getProviderId(), "add_xp", String.valueOf(randomXP));
            prefs.edit().putLong("lastUpdateTimeComments", currentTime).apply();
        }
    }

    private static int getRandomXP(int min, int max) {
        // Both bounds are inclusive. For 25 and 100, nextInt(76) gives 0 to 75, and adding 25
        // gives 25 to 100.
        return new Random().nextInt((max - min) + 1) + min;
    }

}
