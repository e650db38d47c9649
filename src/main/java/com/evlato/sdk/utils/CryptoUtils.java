/*
 * Turns strings into Base64 text of DES ciphertext and offers static helpers for a Base64
 * HMAC-SHA1 and a lowercase hex MD5 digest. Encryption runs through encrypt, then
 * encryptWithCharset, which turns the text into bytes. Next, desEncrypt builds a DES key from the
 * key field and runs a cipher, and the result is Base64-encoded. The key is set only by the
 * constructor, so each instance encrypts with one fixed key, and the static helpers share no state
 * with it.
 */
package com.evlato.sdk.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加密工具类
 */
public class CryptoUtils {

    /**
     * DES key material; only its first eight bytes, in the platform default charset, reach the
     * cipher.
     */
    private String key = "";

    public CryptoUtils() {
    }

    public CryptoUtils(String key) {
        this.key = key;
    }

    /**
     * 使用UTF-8作为字符集进行加密
     */
    public String encrypt(String source) throws UnsupportedEncodingException {
        return encryptWithCharset(source, "UTF-8");
    }

    /**
     * 使用指定字符集进行加密
     */
    public String encryptWithCharset(String source, String charset) throws UnsupportedEncodingException {
        // An unknown charset name throws UnsupportedEncodingException to the caller before any
        // encryption happens.
        byte[] bty = source.getBytes(charset);
        byte[] encrypted = desEncrypt(bty);
        // Base64.DEFAULT ends the text with a line break and wraps every 76 characters, so this
        // result is not trimmed the way hmacSha1's is.
        return new String(Base64.encode(encrypted, Base64.DEFAULT));
    }

    /**
     * DES加密
     */
    private byte[] desEncrypt(byte[] bty) {
        byte[] encrypted = null;
        generateDesKey();
        SecureRandom sr = new SecureRandom();
        DESKeySpec desKeySpec = null;
        try {
            // DESKeySpec reads just the first eight bytes, so keys such as abcdefgh1 and abcdefgh2
            // yield the same DES key.
            desKeySpec = new DESKeySpec(key.getBytes());
        } catch (InvalidKeyException e1) {
            // A key shorter than eight bytes can't be used.
            throw new IllegalArgumentException(e1);
        }

        SecretKeyFactory keyFactory = null;
        try {
            keyFactory = SecretKeyFactory.getInstance("DES");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        SecretKey securekey = null;
        try {
            securekey = keyFactory.generateSecret(desKeySpec);
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        }

        Cipher cipher = null;
        try {
            cipher = Cipher.getInstance("DES");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        }

        try {
            cipher.init(Cipher.ENCRYPT_MODE, securekey, sr);
        } catch (InvalidKeyException e1) {
            e1.printStackTrace();
        }
        try {
            encrypted = cipher.doFinal(bty);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        }

        return encrypted;
    }

    /**
     * 生成des密钥
     */
    private byte[] generateDesKey() {
        SecureRandom sr = new SecureRandom();

        KeyGenerator kg = null;
        try {
            kg = KeyGenerator.getInstance("DES");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        kg.init(sr);
        SecretKey key = kg.generateKey();
        byte[] rawKeyData = key.getEncoded();
        return rawKeyData;
    }

    /**
     * 计算HmacSHA1并进行Base64编码
     */
    public static String hmacSha1(String key, String data) {
        String encryptResult = null;
        // A null key throws NullPointerException here, outside the try, while failures inside it
        // are printed and leave the result null.
        SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(), "HmacSHA1");
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(secretKeySpec);
            byte[] rawHmac = mac.doFinal(data.getBytes());
            // A SHA-1 MAC is 20 bytes, giving 28 Base64 characters on one line; trim drops the
            // line break that Base64.DEFAULT appends.
            encryptResult = Base64.encodeToString(rawHmac, Base64.DEFAULT).trim();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encryptResult;
    }

    /**
     * MD5加密
     */
    public static String md5(String val) {
        String encryptResult = null;
        // Null and empty input both return an empty string without hashing.
        if (TextUtils.isEmpty(val)) {
            encryptResult = "";
            return encryptResult;
        }

        MessageDigest md5;
        try {
            md5 = MessageDigest.getInstance("MD5");
            byte[] m = md5.digest(val.getBytes());
            StringBuffer sb = new StringBuffer();
            for (byte b : m) {
                // Masking with 0xff reads the byte as unsigned, so -1 becomes 255 and prints as ff
                // instead of a sign-extended value.
                String hex = Integer.toHexString(0xff & b);
                // Single-digit values get a leading zero, so 10 prints as 0a and each of the 16
                // digest bytes gives two characters, 32 in all.
                if (hex.length() == 1) {
                    sb.append(0);
                }
                sb.append(hex);
            }
            encryptResult = sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Stays null only when MD5 is unavailable.
        return encryptResult;
    }


}
