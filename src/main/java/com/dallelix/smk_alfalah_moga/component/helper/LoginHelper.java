package com.dallelix.smk_alfalah_moga.component.helper;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class LoginHelper {

    // The password is stored only as this salted hash: the home screen compares it with the hash
    // of the surname to warn a student who still has the surname as password.
    public static String hashPassword(String password, String username) {
        try {
            PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), username.getBytes(StandardCharsets.UTF_8), 10000, 256);
            byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
            return Base64.encodeToString(hash, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
