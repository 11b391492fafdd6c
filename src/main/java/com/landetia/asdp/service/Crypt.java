/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, Base64-encoding the
 * ciphertext. The key is a hash of a passphrase, and the IV is either a hash of a second
 * passphrase or a fixed default. Each instance holds one Cipher that is re-initialised on every
 * call. encryptString and decryptString wrap this: they generate a random IV passphrase, carry it
 * in front of the ciphertext, and Base64 the combined text once more.
 */
package com.landetia.asdp.service;

import android.util.Base64;

import java.security.Key;
import java.security.MessageDigest;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Crypt
{
    private static final String ALGORITHM = "AES";
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final String UTF8 = "UTF-8";
    private static final IvParameterSpec DEFAULT_IV = new IvParameterSpec(new byte[]
            { 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00 });
    private Key key;
    private IvParameterSpec iv;
    private Cipher cipher;

    public Crypt(String passphrase)
    {
        this(passphrase, 128);
    }

    public Crypt(String passphrase, int bits)
    {
        this(passphrase, bits, null);
    }

    /**
     * bits == 256 gives a 32-byte SHA-256 key (AES-256). Any other value, including 192, gives a
     * 16-byte MD5 key (AES-128). The MD5 of the IV passphrase is 16 bytes, matching the AES block
     * size.
     */
    public Crypt(String passphrase, int bits, String ivpassphrase)
    {
        if (bits == 256)
        {
            key = new SecretKeySpec(getHash("SHA-256",passphrase),ALGORITHM);
        } else {
            key = new SecretKeySpec(getHash("MD5",passphrase),ALGORITHM);
        }

        if (ivpassphrase != null)
        {
            iv = new IvParameterSpec(getHash("MD5", ivpassphrase));
        } else {
            iv = DEFAULT_IV;
        }

        init();
    }

    /**
     * Any checked failure is rethrown as RuntimeException carrying only the message, so the
     * original cause and stack trace are lost.
     */
    private static byte[] getHash(String algo, String text)
    {

        try{
            return getHash(algo, text.getBytes(UTF8));
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }

    }

    private static byte[] getHash(String algo, byte[] buffer)
    {
        try {
            MessageDigest md = MessageDigest.getInstance(algo);
            md.update(buffer);
            return md.digest();

        } catch (Exception e){
            throw new RuntimeException(e.getMessage());
        }

    }

    private void init()
    {
        try {
            cipher = Cipher.getInstance(TRANSFORMATION);
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }

    }

    public String encrypt(String text)
    {
        try {
            return encrypt(text.getBytes(UTF8));
        }  catch (Exception e){
            throw new RuntimeException(e.getMessage());
        }

    }

    public String encrypt(byte[] buffer)
    {
        try {
            // Initialising before every doFinal lets one instance be reused and switched freely
            // between encrypting and decrypting.
            cipher.init(Cipher.ENCRYPT_MODE, key, iv);
            byte[] bytes = cipher.doFinal(buffer);
            // NO_WRAP keeps the output on one line, which matters because encryptString embeds it
            // and the result ends up in an HTTP header.
            return new String(Base64.encode(bytes, Base64.NO_WRAP), UTF8);

        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    public String decrypt(String text)
    {
        try
        {
            // DEFAULT decoding accepts input with or without line breaks, so it reads the NO_WRAP
            // output of encrypt.
            byte[] decoded = Base64.decode(text, Base64.DEFAULT);
            return decrypt(decoded);

        } catch (Exception e){
            throw new RuntimeException(e.getMessage());
        }

    }

    public String decrypt(byte[] buffer)
    {
        try {
            cipher.init(Cipher.DECRYPT_MODE, key, iv);
            byte[] bytes = cipher.doFinal(buffer);
            return new String(bytes, UTF8);
        } catch (Exception e){
            throw new RuntimeException(e.getMessage());
        }

    }

    /**
     * Returns six lowercase letters, giving 26^6 = 308,915,776 possible values. The builder's
     * capacity of 20 is only its initial size.
     */
    public static String random() {
        char[] chars = "abcdefghijklmnopqrstuvwxyz".toCharArray();
        StringBuilder sb = new StringBuilder(20);
        Random random = new Random();
        for (int i = 0; i < 6; i++)
        {
            char c = chars[random.nextInt(chars.length)];
            sb.append(c);
        }
        return sb.toString();
    }

    // Output is Base64 of "<iv passphrase>.<ciphertext>"
    public static String encryptString(String string) {
        String rand = random();
        Crypt crypt = new Crypt("CRYPT_PASSPHRASE_PLACEHOLDER", 256, rand);
        String payload = rand + "." + crypt.encrypt(string);
        return Base64.encodeToString(payload.getBytes(), Base64.NO_WRAP);
    }

    public static String decryptString(String encrypted)
    {
        try {
            // A limit of 2 splits at the first dot only. Bad Base64, a missing dot (parts[1] out
            // of range), or a padding error is caught, printed, and turns into a null return.
            String[] parts = new String(Base64.decode(encrypted, Base64.NO_WRAP)).split("\\.", 2);
            Crypt crypt = new Crypt("CRYPT_PASSPHRASE_PLACEHOLDER", 256, parts[0]);
            return crypt.decrypt(parts[1]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
