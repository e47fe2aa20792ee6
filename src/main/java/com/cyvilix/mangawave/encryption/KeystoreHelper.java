/*
 * Creates and checks for the Android Keystore AES key that EncryptionHelper and DecryptionHelper
 * fetch by the same KEY_ALIAS. isKeyAvailable tells a caller whether generateKey is needed. Both
 * methods swallow errors: generateKey only prints them, and isKeyAvailable prints them and returns
 * false.
 */
package com.cyvilix.mangawave.encryption;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import java.security.KeyStore;

import javax.crypto.KeyGenerator;

public class KeystoreHelper {
    private static final String KEY_ALIAS = "MyKeyAlias";

    public static void generateKey() {
        try {
            KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
            // The key is authorized only for encrypt and decrypt in GCM mode without padding,
            // which matches the AES/GCM/NoPadding transformation both helpers request.
            keyGenerator.init(new KeyGenParameterSpec.Builder(KEY_ALIAS, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                    .build());
            keyGenerator.generateKey();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isKeyAvailable() {
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            // Only the alias is checked, not the stored key's type or parameters.
            return keyStore.containsAlias(KEY_ALIAS); // Check if the key exists
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false; // Return false if there's an exception
    }
}
