package com.landetia.asdp.service;

import java.security.MessageDigest;

/**
 * The ticket API's request token: crypt() takes the current time in seconds as token_time and
 * returns the hex SHA-256 of SCREET_KEY and that time, which the server computes again.
 */
public class EncryptionApi {

    public static final String SCREET_KEY = "SCREET_KEY_PLACEHOLDER";
    public static String token_time = "";

    public static String crypt() {
        token_time = String.valueOf(System.currentTimeMillis() / 1000);
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest((SCREET_KEY + token_time).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : hash) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
