/*
 * Holds the signed-in user's profile as a process-wide singleton. String fields are loaded from
 * EncryptedSharedPreferences and also passed through DecryptionHelper, while roles and the numeric
 * progress values live only in memory. init must store an application context before the first
 * getInstance, because the constructor builds its key and preference file from it.
 * notifyDataChanged posts the stored ids to the server and copies the reply in through setters
 * that re-encrypt and save. checkSub compares the saved subscription end with UTC now, and
 * setSafedelete wipes the entries and drops the singleton.
 */
package com.cyvilix.mangawave.functions;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKey;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.cyvilix.mangawave.encryption.DecryptionHelper;
import com.cyvilix.mangawave.encryption.EncryptionHelper;
import com.cyvilix.mangawave.functions.data.DataSeter;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStoreException;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.AEADBadTagException;

import org.json.JSONException;
import org.json.JSONObject;

public class WaveAuth {
    private SharedPreferences sharedPreferences;
    private static final String PREF_NAME = "WaveAuthPrefs";
    private String wId;
    private String providerId;
    private String email;
    private String name;
    private String avatar;
    private String cover;
    private String creatingDate;
    private String description;
    private String signInMethode;
    private String subStart;
    private String subEnd;
    /**
     * roles is never written to preferences, so after a restart it stays null until
     * notifyDataChanged sets it, and checkSub does nothing while it is null.
     */
    private String roles;
    /**
     * These counters exist only in memory and start at 0 in a new instance; setSafedelete sets xp,
     * level and nextLevel to -1 instead.
     */
    private int reward;
    private int initaialXp;
    private int xp;
    private int level;
    private int nextLevel;
    private int requiredXp;
    private int coins;
    /**
     * Holding the application context rather than the caller's context keeps this static field
     * from pinning an Activity.
     */
    private static Context appContext;
    /**
     * volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed object.
     */
    private static volatile WaveAuth instance;
    WaveInfos waveInfos;

    /**
     * The constructor is public, but only getInstance shares one object; a direct call makes a
     * second object over the same preference file.
     */
    public WaveAuth() {
        MasterKey masterKey;
        try {
            // An AES256-GCM master key from the Android keystore protects the keys of the
            // encrypted preference file.
            masterKey = new MasterKey.Builder(appContext)
                    .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                    .build();
        } catch (GeneralSecurityException | IOException e) {
            throw new RuntimeException("Failed to create master key", e);
        }

        try {
            sharedPreferences = EncryptedSharedPreferences.create(
                    appContext,
                    PREF_NAME,
                    masterKey,
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
            );
        } catch (AEADBadTagException | KeyStoreException e) {
            // A tag mismatch or keystore error means the existing file can't be read with this
            // key. The file is deleted and recreated empty, so every saved profile value is lost
            // in that case.
            Log.e("WaveAuth", "Clearing and recreating...", e);
            appContext.deleteSharedPreferences(PREF_NAME);

            try {
                sharedPreferences =  EncryptedSharedPreferences.create(
                        appContext,
                        PREF_NAME,
                        masterKey,
                        EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                        EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
                );
            } catch (GeneralSecurityException | IOException retryException) {
                throw new RuntimeException("Failed to recreate prefs", retryException);
            }
        } catch (GeneralSecurityException | IOException e) {
            throw new RuntimeException("Failed to create prefs", e);
        }

        // Each value has two layers: the preference file's own encryption and the EncryptionHelper
        // layer added by the setters. Keys that are absent pass null into decrypt.
        this.wId = DecryptionHelper.decrypt(sharedPreferences.getString("wId", null));
        this.providerId = DecryptionHelper.decrypt(sharedPreferences.getString("providerId", null));
        this.email = DecryptionHelper.decrypt(sharedPreferences.getString("email", null));
        this.name = DecryptionHelper.decrypt(sharedPreferences.getString("name", null));
        this.avatar = DecryptionHelper.decrypt(sharedPreferences.getString("avatar", null));
        this.cover = DecryptionHelper.decrypt(sharedPreferences.getString("cover", null));
        this.creatingDate = DecryptionHelper.decrypt(sharedPreferences.getString("creatingDate", null));
        this.description = DecryptionHelper.decrypt(sharedPreferences.getString("description", null));
        this.signInMethode = DecryptionHelper.decrypt(sharedPreferences.getString("signInMethode", null));
        this.subStart = DecryptionHelper.decrypt(sharedPreferences.getString("subStart", null));
        this.subEnd = DecryptionHelper.decrypt(sharedPreferences.getString("subEnd", null));
    }
    public static void init(Context context) {
        // Only the first call stores a context; later calls are ignored even if they pass a
        // different one.
        if (appContext == null) {
            appContext = context.getApplicationContext();
        }
    }
    public static WaveAuth getInstance() {
        // The unsynchronized check keeps later calls lock-free. The second check inside the lock
        // stops two threads that both saw null from each building an instance.
        if (instance == null) {
            synchronized (WaveAuth.class) {
                if (instance == null) {
                    instance = new WaveAuth();
                }
            }
        }
        return instance;
    }

    public String getWid() {
        return wId;
    }

    /**
     * Each persisting setter has this shape: the field changes at once and the encrypted value is
     * saved with apply(), which writes to disk asynchronously.
     */
    public void setWid(String waveId) {
        this.wId = waveId;
        sharedPreferences.edit().putString("wId", EncryptionHelper.encrypt(waveId)).apply();
    }

    public String getProviderId() {
        return providerId;
    }

    public void setProviderId(String providerId) {
        this.providerId = providerId;
        sharedPreferences.edit().putString("providerId", EncryptionHelper.encrypt(providerId)).apply();
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
        sharedPreferences.edit().putString("email", EncryptionHelper.encrypt(email)).apply();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
        sharedPreferences.edit().putString("name", EncryptionHelper.encrypt(name)).apply();
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
        sharedPreferences.edit().putString("avatar", EncryptionHelper.encrypt(avatar)).apply();
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
        sharedPreferences.edit().putString("cover", EncryptionHelper.encrypt(cover)).apply();
    }

    public String getCreatingDate() {
        return creatingDate;
    }

    public void setCreatingDate(String creatingDate) {
        this.creatingDate = creatingDate;
        sharedPreferences.edit().putString("creatingDate", EncryptionHelper.encrypt(creatingDate)).apply();
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
        sharedPreferences.edit().putString("description", EncryptionHelper.encrypt(description)).apply();
    }

    public String getRoles() {
        return roles;
    }

    /**
     * Unlike the string setters above, this keeps the value in memory only.
     */
    public void setRoles(String roles) {
        this.roles = roles;
    }

    public String getSignInMethode() {
        return signInMethode;
    }

    public void setSignInMethode(String signInMethode) {
        this.signInMethode = signInMethode;
        sharedPreferences.edit().putString("signInMethode", EncryptionHelper.encrypt(signInMethode)).apply();
    }

    public String getSubStart() {
        return subStart;
    }

    public void setSubStart(String subStart) {
        this.subStart = subStart;
        sharedPreferences.edit().putString("subStart", EncryptionHelper.encrypt(subStart)).apply();
    }

    public String getSubEnd() {
        return subEnd;
    }

    public void setSubEnd(String subEnd) {
        this.subEnd = subEnd;
        sharedPreferences.edit().putString("subEnd", EncryptionHelper.encrypt(subEnd)).apply();
    }

    public int getXp() {
        return xp;
    }

    public void setXp(int xp) {
        this.xp = xp;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getNextLevel() {
        return nextLevel;
    }

    public void setNextLevel(int nextLevel) {
        this.nextLevel = nextLevel;
    }

    public int getRequiredXp() {
        return requiredXp;
    }

    public void setRequiredXp(int requiredXp) {
        this.requiredXp = requiredXp;
    }

    public int getReward() {
        return reward;
    }

    public void setReward(int reward) {
        this.reward = reward;
    }

    public int getInitaialXp() {
        return initaialXp;
    }

    public void setInitaialXp(int initaialXp) {
        this.initaialXp = initaialXp;
    }

    public int getCoins() {
        return coins;
    }

    public void setCoins(int coins) {
        this.coins = coins;
    }

    /**
     * Returns without a request when no wId is stored, so a signed-out user triggers no call. The
     * callback runs only on a "success" reply, after every field is set.
     */
    public void notifyDataChanged(Context context, Response.Listener<String> callback) {
        if( getWid() == null ){
            return;
        }
        this.waveInfos = WaveInfos.getInstance();
        String url = FunctionsFirst.getDomain(context) + "androidV7/hanout/v1/getUserData.php";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {
            if (response != null && !response.isEmpty()) {
                try {
                    JSONObject arrResponse = new JSONObject(response);
                    arrResponse.get("message");
                    // A message other than "success" or "bad" is ignored silently. A missing or
                    // mistyped key throws partway through the setters, so fields set before it
                    // keep their new values and the callback is skipped.
                    if(arrResponse.get("message").equals("success")){
                        // Updates go to the current singleton, which after setSafedelete may be a
                        // different object from this one.
                        WaveAuth waveAuth = WaveAuth.getInstance();
                        String iconUrl = arrResponse.getString("avatar");
                        String bannerUrl = arrResponse.getString("cover");

                        String fullAvatarUrl =iconUrl.startsWith("..") || iconUrl.startsWith("users") || iconUrl.startsWith("/") ?  waveInfos.getDomain() + iconUrl: iconUrl;
                        String fullCoverUrl = bannerUrl.startsWith("..") || bannerUrl.startsWith("users") || bannerUrl.startsWith("/") ? waveInfos.getDomain() + bannerUrl: bannerUrl;

                        waveAuth.setAvatar(fullAvatarUrl);
                        waveAuth.setCover(fullCoverUrl);
                        waveAuth.setName(arrResponse.getString("name"));
                        waveAuth.setEmail(arrResponse.getString("email"));
                        waveAuth.setDescription((arrResponse.getString("description")));
                        // The server's waveId overwrites the stored wId, so the next refresh posts
                        // that value.
                        waveAuth.setWid(arrResponse.getString("waveId"));
                        waveAuth.setCreatingDate((arrResponse.getString("creatingDate")));
                        waveAuth.setProviderId((arrResponse.getString("id")));
                        waveAuth.setRoles((arrResponse.getString("roles")));
                        waveAuth.setSignInMethode(arrResponse.getString("signInMethode"));
                        // The reply's subStr and subEd keys feed subStart and subEnd.
                        waveAuth.setSubStart(arrResponse.getString("subStr"));
                        waveAuth.setSubEnd(arrResponse.getString("subEd"));
                        waveAuth.setXp(arrResponse.getInt("xp"));
                        waveAuth.setLevel(arrResponse.getInt("level"));
                        waveAuth.setNextLevel(arrResponse.getInt("nextLevel"));
                        waveAuth.setRequiredXp(arrResponse.getInt("required_xp"));
                        waveAuth.setReward(arrResponse.getInt("reward"));
                        waveAuth.setInitaialXp(arrResponse.getInt("initial_xp"));
                        waveAuth.setCoins((arrResponse.getInt("coins")));

                        if( callback != null ) callback.onResponse(response);
                    }else if(arrResponse.get("message").equals("bad")) {
                        // A "bad" message shows a fixed Arabic toast and leaves every field
                        // unchanged.
                        Toast.makeText(context, "حسابك تم حظره", Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    Log.e("WaveAuth", "Invalid user data response", e);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or HTTP failures show the Volley error message in a toast; the callback
                // is not called.
                Toast.makeText(context, "Error: " + error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls this while building the body, so the ids are read at send time
                // rather than when notifyDataChanged was called.
                Map<String, String> data = new HashMap<>();
                data.put("id", getProviderId());
                data.put("wId", getWid());
                data.put("provider", getSignInMethode());
                return data;
            }
        };
        FunctionsGet.getRequestQueue(context).add(stringRequest);
    }

    /**
     * Needs both subEnd and roles. Because roles is set only by notifyDataChanged, this has an
     * effect only after a successful refresh in the same process.
     */
    public void checkSub(Context context) {
        String subEndString = this.getSubEnd();
        String currentRole = this.getRoles();
        if (subEndString == null || subEndString.trim().isEmpty() ||
                currentRole == null || currentRole.trim().isEmpty()) {
            return;
        }

        try {
            // subEnd must match this pattern exactly and is read as UTC. A value with a "T"
            // separator or a zone suffix fails to parse and is dropped by the catch below.
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
            ZonedDateTime endDate = LocalDateTime.parse(subEndString, formatter)
                    .atZone(ZoneId.of("UTC"));

            ZonedDateTime nowUtc = ZonedDateTime.now(ZoneId.of("UTC"));

            // An end equal to now is not after it, so the subscription still counts at that exact
            // second.
            if (nowUtc.isAfter(endDate)) {
                // Only these two role codes are downgraded; any other role is left as it is past
                // the end date.
                if ("10b".equals(currentRole) || "11s".equals(currentRole)) {
                    DataSeter.updateSub(context, 0, "member");
                    Toast.makeText(context, "انتهت العضوية الخاصة بك", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (DateTimeParseException e) {
            // An unparseable end date is ignored
        } catch (Exception e) {
            // Any other exception shows a generic Arabic toast and prints its stack trace.
            Toast.makeText(context, "حدث خطأ غير متوقع", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }



    /**
     * Signs out locally by removing every stored profile key and resetting some in-memory values.
     * reward, initaialXp, requiredXp and this object's string fields keep their values.
     */
    public void setSafedelete(){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove("wId");
        editor.remove("providerId");
        editor.remove("email");
        editor.remove("name");
        editor.remove("avatar");
        editor.remove("cover");
        editor.remove("creatingDate");
        editor.remove("description");
        editor.remove("roles");
        editor.remove("signInMethode");
        editor.remove("subStart");
        editor.remove("subEnd");
        this.roles = null;
        this.coins = 0;
        // -1 marks these progress values as unset, distinct from the 0 a new instance starts with.
        this.level = -1;
        this.nextLevel = -1;
        this.xp = -1;
        // Dropping the singleton makes the next getInstance build a fresh object from the cleared
        // file. References already held to this object still see its old string fields.
        instance = null;
        editor.apply();
    }

}
