/*
 * Decrypts a Base64 string using the AES/CBC key and IV from the Remote Config value "db_key", in
 * the same "<key>##<hex iv>" form that ContentDatabase.decryptStream uses. On any failure, such as
 * a missing key part or malformed input, the original input is returned unchanged, so callers
 * cannot tell plaintext from a failed decryption.
 */
package app.download;

import android.annotation.SuppressLint;
import android.util.Base64;
import android.util.Log;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.belteza.common.util.HLApplication;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class InputDecryptor {

    @SuppressLint("GetInstance")
    public static String decrypt(String input) {

        try {
            String dbKey = FirebaseRemoteConfig.getInstance().getString("db_key");

            String[] key = dbKey.split("##");

            SecretKeySpec secretKeySpec = new SecretKeySpec(key[0].getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

            byte[] iv = HLApplication.hexToBytes(key[1]);
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, new IvParameterSpec(iv));

            byte[] decryptedBytes = cipher.doFinal(Base64.decode(input, Base64.DEFAULT));

            if (decryptedBytes != null) {
                // Decodes the bytes with the platform default charset.
                input = new String(decryptedBytes);
            }

        } catch (Exception e) {
            Log.e("EncryptDecryptUtil", "Error occured during input Decryption", e);
        }

        return input;
    }
}
