/*
 * Keeps the signed-in user's two session tokens in memory and in encrypted shared preferences, and
 * renews them with a server refresh call. The companion builds one shared instance lazily, and
 * init(context) must run before the first getInstance(). Construction creates a master key and
 * opens the encrypted preferences, deleting and recreating them if the stored data cannot be read.
 * It then loads the stored tokens and decrypts them. The token setters write through to storage
 * and raise a flag that checkAndResetDataChanged reports once; notifyDataChanged stores fresh
 * tokens and the user on success, or clears them when the server refuses the session.
 */
package com.cyvilix.mangawave.auth

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import com.google.firebase.messaging.FirebaseMessaging
import com.cyvilix.mangawave.encryption.DecryptionHelper
import com.cyvilix.mangawave.encryption.EncryptionHelper
import com.cyvilix.mangawave.functions.WaveInfos
import com.cyvilix.mangawave.functions.http.Post
import com.cyvilix.mangawave.ui.admins.Constants
import java.io.IOException
import java.security.GeneralSecurityException
import java.security.KeyStoreException
import javax.crypto.AEADBadTagException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await

class WaveAuth {
    companion object {
        @Volatile
        private var instance: WaveAuth? = null
        /**
         * Only the first init call sets this. It keeps the application context, so no activity
         * passed in is held.
         */
        private var appContext: Context? = null

        @JvmStatic
        fun init(context: Context) {
            if (appContext == null) {
                appContext = context.applicationContext
            }
        }

        @JvmStatic
        fun getInstance(): WaveAuth {
            // Double-checked locking: the volatile read skips the lock once the instance exists,
            // and the second check inside the lock stops two racing threads from each building
            // one.
            return instance ?: synchronized(WaveAuth::class.java) {
                instance ?: run {
                    // Without this check the init block would fail later on appContext!! with a
                    // less helpful exception.
                    if (appContext == null) {
                        throw IllegalStateException("WaveAuth not initialized. Call WaveAuth.init(context) first.")
                    }
                    WaveAuth().also { instance = it }
                }
            }
        }
    }

    var waveInfos: WaveInfos = WaveInfos.getInstance()
    private val PREF_NAME = "WaveAuthPrefs"
    private val sharedPreferences: SharedPreferences
    /**
     * Either token setter raises this, even when the value does not change. Only
     * checkAndResetDataChanged lowers it, and setSafedelete leaves it as it is.
     */
    private var isDataChanged = false

    data class RequestUser(val waveId: String)

    interface Listener<T> {
        fun onRes(res: T)
        fun onErr(err: String)
    }

    // Backing values; assigned directly when loading so nothing is written back
    private var authTokenValue: String? = null

    private var accessTokenValue: String? = null

    var authToken: String?
        get() = authTokenValue
        set(value) {
            authTokenValue = value
            // The value goes through EncryptionHelper before storage, and the init block reverses
            // it with DecryptionHelper, so the two helpers must stay matched.
            sharedPreferences.edit().putString("auth_token", EncryptionHelper.encrypt(value)).apply()
            isDataChanged = true
        }

    var accessToken: String?
        get() = accessTokenValue
        set(value) {
            accessTokenValue = value
            sharedPreferences.edit().putString("access_token", EncryptionHelper.encrypt(value)).apply()
            isDataChanged = true
        }

    init {
        // Safely create master key with error handling
        val masterKey = try {
            MasterKey.Builder(appContext!!)
                .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                .build()
        } catch (e: GeneralSecurityException) {
            throw RuntimeException("Failed to create master key", e)
        } catch (e: IOException) {
            throw RuntimeException("Failed to create master key", e)
        }

        // Safely create encrypted shared preferences with error handling
        sharedPreferences = try {
            EncryptedSharedPreferences.create(
                appContext!!,
                PREF_NAME,
                masterKey,
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
            )
        } catch (e: AEADBadTagException) {
            // The stored data cannot be authenticated with the current key. Deleting the file
            // discards the saved tokens, so the user starts signed out.
            Log.e("WaveAuth", "Clearing and recreating...", e)
            appContext!!.deleteSharedPreferences(PREF_NAME)
            try {
                EncryptedSharedPreferences.create(
                    appContext!!,
                    PREF_NAME,
                    masterKey,
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
                )
            } catch (e2: GeneralSecurityException) {
                throw RuntimeException("Failed to recreate prefs", e2)
            } catch (e2: IOException) {
                throw RuntimeException("Failed to recreate prefs", e2)
            }
        } catch (e: KeyStoreException) {
            // Keystore failure is handled the same way: wipe the file and try once more, and fail
            // hard if that also fails.
            Log.e("WaveAuth", "Clearing and recreating...", e)
            appContext!!.deleteSharedPreferences(PREF_NAME)
            try {
                EncryptedSharedPreferences.create(
                    appContext!!,
                    PREF_NAME,
                    masterKey,
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
                )
            } catch (e2: GeneralSecurityException) {
                throw RuntimeException("Failed to recreate prefs", e2)
            } catch (e2: IOException) {
                throw RuntimeException("Failed to recreate prefs", e2)
            }
        } catch (e: GeneralSecurityException) {
            throw RuntimeException("Failed to create prefs", e)
        } catch (e: IOException) {
            throw RuntimeException("Failed to create prefs", e)
        }

        // Load from SharedPreferences (encrypted) and decrypt
        val encryptedAuthToken = sharedPreferences.getString("auth_token", null)
        val encryptedAccessToken = sharedPreferences.getString("access_token", null)

        // Tokens are assigned to the backing fields, not through the setters, so loading neither
        // rewrites storage nor raises isDataChanged.
        authTokenValue = DecryptionHelper.decrypt(encryptedAuthToken)
        accessTokenValue = DecryptionHelper.decrypt(encryptedAccessToken)
    }

    fun notifyDataChanged(listener: Listener<AuthRes>) {
        // Credentials are enabled before the refresh request so the current session is sent with
        // it. Before Post is initialised (no domain yet) the refresh fails through the listener.
        try {
            Post.updateConfig(Post.Config().includeCredentials(true))
        } catch (e: IllegalStateException) {
            listener.onErr(e.message ?: "")
            return
        }

        // Each call starts a new Main-thread scope that no lifecycle cancels. await suspends the
        // coroutine without blocking the UI thread.
        CoroutineScope(Dispatchers.Main).launch {
            // Get FCM token (can be null)
            val fcmToken = try {
                // Any failure to get a messaging token is swallowed, so the refresh still goes out
                // with fcmToken null.
                FirebaseMessaging.getInstance().token.await()
            } catch (e: Throwable) {
                null
            }

            val body = mapOf("fcmToken" to fcmToken)

            Post.post(
                waveInfos.domain + Constants.REFRESH_USER,
                body,
                AuthRes::class.java,
                object : Post.PostCallback<AuthRes> {
                    override fun onSuccess(res: AuthRes) {

                        if (res.success) {

                            // Avatar and cover are converted with toLink before the user object is
                            // stored.
                            res.user.avatar = com.cyvilix.mangawave.functions.http.toLink(res.user.avatar)
                            res.user.cover = com.cyvilix.mangawave.functions.http.toLink(res.user.cover)
                            UserManager.setUser(res.user)
                            // These use the setters, so the new tokens are persisted and
                            // isDataChanged becomes true.
                            authToken = res.credentials.authToken
                            accessToken = res.credentials.accessToken
                            // The session and login expiry times from the response schedule the
                            // next refresh.
                            TokenExpirationHelper.getInstance().updateTokenExpirationFromRefresh(res.credentials.sessionExpire, res.credentials.logInExpire)
                        } else {
                            // A refused session is dropped: the user and the tokens are cleared.
                            if (hasUser()) {
                                UserManager.clearUser()
                                setSafedelete()
                            }
                            // The expiration timer stops on a refused session even when no tokens
                            // were stored.
                            TokenExpirationHelper.getInstance().stop()
                        }
                        // Always notify the listener, even if not logged in
                        listener.onRes(res)
                    }

                    // On a transport error, the stored tokens and the user are kept and only the
                    // scheduled refresh is cancelled.
                    override fun onError(error: String) {
                        listener.onErr(error)
                        TokenExpirationHelper.getInstance().cancelScheduledRefresh()
                    }
                }
            )
        }
    }

    fun checkAndResetDataChanged(): Boolean {
        // Read-and-clear: after one true result, a second call with no setter call in between
        // returns false.
        val changed = isDataChanged
        isDataChanged = false
        return changed
    }

    fun hasUser(): Boolean {
        // Both tokens must be present, so if either one is null the user counts as signed out.
        return authToken != null && accessToken != null
    }

    /**
     * This clears only the tokens. It does not touch UserManager or the changed flag, so callers
     * clear the user themselves, as the refused-session branch does.
     */
    fun setSafedelete() {
        // The in-memory tokens go with the stored copies, so hasUser() is false at once.
        authTokenValue = null
        accessTokenValue = null
        val editor = sharedPreferences.edit()
        editor.remove("auth_token")
        editor.remove("access_token")
        editor.apply()
    }
}
