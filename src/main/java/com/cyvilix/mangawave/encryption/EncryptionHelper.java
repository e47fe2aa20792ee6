/*
 * Encrypts a string with the AES key stored in the Android Keystore under KEY_ALIAS. It returns
 * Base64 text of the IV followed by the ciphertext and GCM tag, the layout that DecryptionHelper
 * splits apart. The key must already exist; KeystoreHelper.generateKey creates it. Any failure
 * prints the stack trace and returns null.
 */
package com.cyvilix.mangawave.encryption;

import java.security.KeyStore;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;

public class EncryptionHelper {

    private static final String KEY_ALIAS = "MyKeyAlias";

    public static String encrypt(String data) {
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            SecretKey secretKey = (SecretKey) keyStore.getKey(KEY_ALIAS, null);

            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // No IV is passed, so the keystore cipher generates a fresh one on each call, and the
            // next line reads it back.
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);
            byte[] iv = cipher.getIV(); // Initialization vector

            // getBytes uses the platform default charset, the same one DecryptionHelper's new
            // String uses.
            byte[] encryptedBytes = cipher.doFinal(data.getBytes());
            // Combine IV and encrypted data into a single byte array
            byte[] combined = new byte[iv.length + encryptedBytes.length];
            // IV goes first: DecryptionHelper takes the first 12 bytes as the IV, so this order
            // and that length must stay in step.
            System.arraycopy(iv, 0, combined, 0, iv.length);
            System.arraycopy(encryptedBytes, 0, combined, iv.length, encryptedBytes.length);

            // Convert to Base64 string
            return Base64.getEncoder().encodeToString(combined);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
