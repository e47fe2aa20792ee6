package com.cyvilix.mangawave.encryption;

import java.security.KeyStore;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

/**
 * Reverses EncryptionHelper.encrypt: input is Base64 of a 12-byte IV followed by the ciphertext
 * with its 128-bit tag.
 */
public class DecryptionHelper {
    private static final String KEY_ALIAS = "MyKeyAlias";

    public static String decrypt(String encryptedData) {
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            SecretKey secretKey = (SecretKey) keyStore.getKey(KEY_ALIAS, null);

            // Input shorter than 12 bytes makes the array size negative. That, bad Base64, a
            // missing key or a failed tag check all end in the catch and return null.
            byte[] combined = Base64.getDecoder().decode(encryptedData);
            byte[] iv = new byte[12];  // GCM standard nonce length
            byte[] ciphertext = new byte[combined.length - 12];

            // Extract the IV and ciphertext from the combined byte array
            System.arraycopy(combined, 0, iv, 0, 12);
            System.arraycopy(combined, 12, ciphertext, 0, ciphertext.length);

            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // Set the tag length for GCM
            GCMParameterSpec gcmSpec = new GCMParameterSpec(128, iv); // 128 bits tag length
            cipher.init(Cipher.DECRYPT_MODE, secretKey, gcmSpec);

            byte[] decryptedBytes = cipher.doFinal(ciphertext);
            // Uses the platform default charset, matching getBytes() in EncryptionHelper.
            return new String(decryptedBytes); // Return the decrypted string
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
