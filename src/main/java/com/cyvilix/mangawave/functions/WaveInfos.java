/*
 * Keeps the app's server settings, ad unit settings and API token in one private SharedPreferences
 * file, exposed as a process-wide singleton. init must be called with a Context before the first
 * getInstance, because the preferences field is filled from the static application context while
 * the single instance is being constructed. Each setter writes one key through apply, and each
 * getter reads it back with an empty-string default. The token alone is encrypted on write and
 * decrypted on read.
 */
package com.cyvilix.mangawave.functions;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.cyvilix.mangawave.encryption.DecryptionHelper;
import com.cyvilix.mangawave.encryption.EncryptionHelper;

public class WaveInfos {
    private static final String PREF_NAME = "WaveInfosPrefs";
    private static final String KEY_DOMAIN = "domain";
    private static final String KEY_Network = "network";
    private static final String KEY_REWARD = "reward";
    private static final String KEY_NATIVE_FACEBOOK = "nativeFacebook";
    private static final String KEY_REWARD_FACEBOOK = "rewardFacebook";
    private static final String API_TOKEN = "apiToken";
    private static final String KEY_BANNER = "banner";
    private static final String KEY_BANNER_FACEBOOK = "bannerFacebook";
    private static final String KEY_INTESTIAL = "intestial";
    private static final String KEY_INTESTIAL_FACEBOOK = "intestialFacebook";
    private static final String KEY_R2_DOMAIN = "r2domain";
    private static final String KEY_UPLOAD_SERVICE = "uploadService";
    private static final String WEB_DOMAIN = "webDomain";
    /**
     * volatile so a thread that sees a non-null instance also sees it fully constructed, which the
     * double-checked locking in getInstance depends on.
     */
    private static volatile WaveInfos instance;
    /**
     * Set once by init and read both by the preferences field and by getDownloadPath.
     */
    private static Context appContext;
    /**
     * Runs as part of the constructor, so if init was never called appContext is null and
     * getInstance throws a NullPointerException.
     */
    private SharedPreferences sharedPreferences = appContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    /**
     * An instance field rather than a static constant like the other keys, but used the same way
     * by getPay and setPay.
     */
    String KEY_PAY = "pay";
    public static void init(Context context) {
        // Later calls are ignored, so the first Context passed wins; storing the application
        // context avoids holding an Activity for the life of the process.
        if (appContext == null) {
            appContext = context.getApplicationContext();
        }
    }

    public static WaveInfos getInstance() {
        // Checked once without the lock for speed and again inside it, so two threads arriving
        // together still build a single instance.
        if (instance == null) {
            synchronized (WaveInfos.class) {
                if (instance == null) {
                    instance = new WaveInfos();
                }
            }
        }
        return instance;
    }

    public String getDomain() {
        // Returns an empty string until setDomain has stored a value.
        return sharedPreferences.getString(KEY_DOMAIN, "");
    }

    public void setDomain(String domain) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_DOMAIN, domain);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a getter called right after sees the new value.
        editor.apply();
    }

    public String getNetwork() {
        return sharedPreferences.getString(KEY_Network, "");
    }

    public void setNetwork(String network) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_Network, network);
        editor.apply();
    }
    public String getReward() {
        return sharedPreferences.getString(KEY_REWARD, "");
    }

    public void setReward(String reward) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_REWARD, reward);
        editor.apply();
    }

    public String getNativeFacebook() {
        return sharedPreferences.getString(KEY_NATIVE_FACEBOOK, "");
    }

    public void setNativeFacebook(String nativeFacebook) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_NATIVE_FACEBOOK, nativeFacebook);
        editor.apply();
    }
    public String getRewardFacebook() {
        return sharedPreferences.getString(KEY_REWARD_FACEBOOK, "");
    }

    public void setRewardFacebook(String rewardFacebook) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_REWARD_FACEBOOK, rewardFacebook);
        editor.apply();
    }

    public void setApiToken(String apiToken) {
        // Only the encrypted form is stored, so the token has to be read through getApiToken
        // rather than straight from the preferences file.
        String encryptedToken = EncryptionHelper.encrypt(apiToken);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(API_TOKEN, encryptedToken);
        editor.apply();
    }

    // الحصول على Token معالج لأغراض فك التشفير
    public String getApiToken() {
        String encryptedToken = sharedPreferences.getString(API_TOKEN, "");
        // Whatever is stored, including the empty default when no token was set, is passed to
        // DecryptionHelper unchanged.
        return DecryptionHelper.decrypt(encryptedToken);
    }

    public String getPay() {
        return sharedPreferences.getString(KEY_PAY, "");
    }

    public void setPay(String pay) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_PAY, pay);
        editor.apply();
    }
    public String getBanner() {
        return sharedPreferences.getString(KEY_BANNER, "");
    }

    public void setBanner(String banner) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_BANNER, banner);
        editor.apply();
    }
    public String getBannerFacebook() {
        return sharedPreferences.getString(KEY_BANNER_FACEBOOK, "");
    }

    public void setBannerFacebook(String bannerFacebook) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_BANNER_FACEBOOK, bannerFacebook);
        editor.apply();
    }

    public String getIntestial() {
        return sharedPreferences.getString(KEY_INTESTIAL, "");
    }

    public void setIntestial(String intestial) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_INTESTIAL, intestial);
        editor.apply();
    }
    public String getIntestialFacebook() {
        return sharedPreferences.getString(KEY_INTESTIAL_FACEBOOK, "");
    }

    public void setIntestialFacebook(String intestialFacebook) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_INTESTIAL_FACEBOOK, intestialFacebook);
        editor.apply();
    }
    // Setter
    public void setR2Domain(String r2Domain) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_R2_DOMAIN, r2Domain);
        editor.apply();
    }

    // Getter
    public String getR2Domain() {
        return sharedPreferences.getString(KEY_R2_DOMAIN, "");
    }
    // Setter
    public void setUploadService(String uploadService) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_UPLOAD_SERVICE, uploadService);
        editor.apply();
    }

    // Getter
    public String getUploadService() {
        return sharedPreferences.getString(KEY_UPLOAD_SERVICE, "");
    }

    public String getDownloadPath() {
        // Builds the path by string concatenation on the app-specific external Downloads directory
        // plus a comics folder; nothing here creates that folder.
        return appContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/comics/";
    }
    // Setter
    public void setWebDomain(String webDomain) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(WEB_DOMAIN, webDomain);
        editor.apply();
    }

    // Getter
    public String getWebDomain() {
        return sharedPreferences.getString(WEB_DOMAIN, "");
    }


}
