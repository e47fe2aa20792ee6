/*
 * Holds the current User in memory and stores it as JSON, encrypted with EncryptionHelper, inside
 * an EncryptedSharedPreferences file. init must run first and loads any stored user. getUser
 * reloads from storage when memory is empty, setUser writes through, and clearUser removes both
 * copies. Each load tells WaveAuth through notifyDataChanged with listeners that ignore the
 * result.
 */
package com.cyvilix.mangawave.auth

import android.content.Context
import android.content.SharedPreferences

import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey

import com.cyvilix.mangawave.encryption.DecryptionHelper
import com.cyvilix.mangawave.encryption.EncryptionHelper

import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

object UserManager {
    private const val PREF_NAME = "UserManagerPrefs"
    private const val USER_KEY = "user_data"

    @Volatile
    private var currentUser: User? = null
    private var prefs: SharedPreferences? = null

    /**
     * ignoreUnknownKeys lets stored JSON with extra fields still decode into User.
     */
    private val json = Json {
        ignoreUnknownKeys = true
        isLenient = true
    }

    fun init(context: Context) {
        // Repeated calls do nothing, so the preferences are created and the user loaded only once.
        if (prefs != null) return

        val masterKey = MasterKey.Builder(context.applicationContext)
            .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
            .build()

        prefs = EncryptedSharedPreferences.create(
            context.applicationContext,
            PREF_NAME,
            masterKey,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        )

         loadUser()
    }

    private fun loadUser() {
        val encryptedUserJson = prefs?.getString(USER_KEY, null)
        if (encryptedUserJson != null) {
            // If decryption yields null, currentUser keeps its value and no notification is sent.
            val decryptedString =
                DecryptionHelper.decrypt(encryptedUserJson) ?: return

            runCatching {
                currentUser = json.decodeFromString<User>(decryptedString)
                notifyAuthChanged()
            }.onFailure {
                currentUser = null
                notifyAuthChanged()
            }
        }
    }

    private fun saveUser() {
        val userInfo = currentUser
        if (userInfo != null) {
            // Encoding or encryption errors are caught, so the stored value keeps its old content
            // while currentUser already holds the new user.
            runCatching {
                val jsonString = json.encodeToString(userInfo)
                val encrypted = EncryptionHelper.encrypt(jsonString)

                prefs?.edit()?.putString(USER_KEY, encrypted)?.apply()
             }
        } else {

            prefs?.edit()?.remove(USER_KEY)?.apply()
        }
    }

    /**
     * The JvmName gives this getter a JVM name other than getUser, which would clash with the
     * getUser function below.
     */
    val user: User?
        @JvmName("currentUser") get() = getUser()

    fun getUser(): User? {
         // Before init, prefs is null, so this returns null without reading storage.
         if (currentUser == null && prefs != null) {
            loadUser()
        }
        return currentUser
    }

    fun setUser(user: User) {
         currentUser = user
        saveUser()
    }

    private fun notifyAuthChanged() {

         WaveAuth.getInstance().notifyDataChanged(object : WaveAuth.Listener<AuthRes> {
            override fun onRes(res: AuthRes) {
            }

            override fun onErr(err: String) {
            }
        })
    }

    /**
     * Unlike loadUser, this sends no notification to WaveAuth.
     */
    fun clearUser() {
         currentUser = null
        prefs?.edit()?.remove(USER_KEY)?.apply()
    }
}
