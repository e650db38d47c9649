/*
 * Encrypts and decrypts text with single DES, keyed by the string given to the constructor, and
 * carries the cipher bytes as Base64 text. The public string methods turn text into bytes with a
 * charset (UTF-8 by default) and pass them to the private byte routines. Encryption then
 * Base64-encodes the result, and decryption runs the same path backwards. Each call builds the key
 * spec, key factory and cipher again from keyData, so an instance keeps no cipher state between
 * calls beyond the key string. The plain "DES" transformation uses the provider's default mode and
 * padding.
 */
package com.fennotec.sdk.utils;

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
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DesUtil {
    // DES 密钥内容
    private String keyData = "";


    public DesUtil(){}

    public DesUtil(String k) {
        this.keyData = k;
    }

    /**
     * The result comes from Base64.DEFAULT, which breaks lines at 76 characters and ends the text
     * with a line break, so callers comparing or sending it may need to trim it.
     */
    public String encrypt(String inString) throws UnsupportedEncodingException {
        return encrypt(inString, "UTF-8");
    }
    /**
     * Every exception from the charset overload is caught, including the IllegalArgumentException
     * for a short key or bad Base64. A caller therefore cannot tell a wrong key from damaged input
     * or an unusable key, since all of them give null.
     */
    public String decrypt(String inString) {
        // null when the text can't be decrypted with this key.
        String s = null;
        try {
            s =  decrypt(inString, "UTF-8");
        } catch (Exception e) {}
        return s;
    }
    /**
     * A null inString throws NullPointerException, and an unknown charset name throws
     * UnsupportedEncodingException before any cipher work starts.
     */
    public String encrypt(String inString, String charSet) throws UnsupportedEncodingException {
        String encrypt;
        byte[] ret = encrypt(inString.getBytes(charSet));
        encrypt = new String(Base64.encode(ret, Base64.DEFAULT));
        return encrypt;
    }
    public String decrypt(String inString, String charSet) throws UnsupportedEncodingException {
        String descryptedData;
        // Invalid Base64 makes Base64.decode throw IllegalArgumentException. Ciphertext whose
        // length is not a multiple of the block size, or whose padding fails to check, also
        // surfaces as IllegalArgumentException from descrypt.
        byte[] ret = descrypt(Base64.decode(String.valueOf(inString.toCharArray()), Base64.DEFAULT));
        descryptedData = new String(ret, charSet);
        return descryptedData;
    }

    /**
     * If doFinal throws, the stack trace is printed and null is returned. The other checked
     * failures are also only printed, so the following steps run with the null values those steps
     * left behind.
     */
    private byte[] encrypt(byte[] sSrc) {

        getKey();
        SecureRandom sr = new SecureRandom();
        DESKeySpec dks = null;
        try {
            // DESKeySpec reads only the first eight bytes. For example, "abcdefgh" and
            // "abcdefghXYZ" yield the same key and encrypt identically.
            dks = new DESKeySpec(keyData.getBytes());
        } catch (InvalidKeyException e) {
            // A key shorter than eight bytes can't be used.
            throw new IllegalArgumentException(e);
        }
        SecretKeyFactory keyFactory = null;
        try {
            keyFactory = SecretKeyFactory.getInstance("DES");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        SecretKey secretKey = null;
        try {
            secretKey = keyFactory.generateSecret(dks);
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
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, sr);
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }
        // 现在，获取数据并加密
        byte[] encryptedData = null;
        try {
            encryptedData = cipher.doFinal(sSrc);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        }
        return encryptedData;
    }

    /**
     * Mirrors encrypt but uses DECRYPT_MODE. IllegalBlockSizeException and BadPaddingException are
     * rethrown as IllegalArgumentException, while an IllegalStateException is dropped and null is
     * returned.
     */
    private byte[] descrypt(byte[] sSrc) {

        SecureRandom sr = new SecureRandom();
        getKey();
        DESKeySpec dks = null;
        try {
            dks = new DESKeySpec(keyData.getBytes());
        } catch (InvalidKeyException e) {
            // A key shorter than eight bytes can't be used.
            throw new IllegalArgumentException(e);
        }
        SecretKeyFactory keyFactory = null;
        try {
            keyFactory = SecretKeyFactory.getInstance("DES");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        SecretKey secretKey = null;
        try {
            secretKey = keyFactory.generateSecret(dks);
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
            cipher.init(Cipher.DECRYPT_MODE, secretKey, sr);
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }
        byte[] decryptedData = null;
        try {
            decryptedData = cipher.doFinal(sSrc);
        } catch (IllegalStateException e) {} catch (IllegalBlockSizeException e) {
            throw new IllegalArgumentException(e);
        } catch (BadPaddingException e) {
            throw new IllegalArgumentException(e);
        }
        return decryptedData;
    }

    // 生成随机密钥
    private byte[] getKey() {
        // DES算法要求有一个可信任的随机数源
        SecureRandom sr = new SecureRandom();
        // 为我们选择的DES算法生成一个KeyGenerator对象
        KeyGenerator kg = null;
        try {
            kg = KeyGenerator.getInstance("DES");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        kg.init(sr);
        // 生成密匙
        SecretKey key = kg.generateKey();
       // 获取密匙数据
        byte[] rawKeyData = key.getEncoded();
        return rawKeyData;
    }
    /**
     * Returns the lowercase hex digest of strText's default-charset bytes, using the MessageDigest
     * algorithm named by strType. A null or empty strText returns null without hashing, and an
     * unknown algorithm name prints the error and returns null.
     */
    private String SHA(String strText, String strType) {

        // 返回值

        String strResult = null;

        // 是否是有效字符串

        if (strText != null && strText.length() > 0) {

            try {

                // SHA 加密开始

                // 创建加密对象 并傳入加密類型

                MessageDigest messageDigest = MessageDigest.getInstance(strType);

                // 传入要加密的字符串

                messageDigest.update(strText.getBytes());

                // 得到 byte 類型结果

                byte byteBuffer[] = messageDigest.digest();

                // 將 byte 轉換爲 string

                StringBuffer strHexString = new StringBuffer();

                // 遍歷 byte buffer

                for (int i = 0; i < byteBuffer.length; i++) {

                    // Masking with 0xff turns the signed byte into 0..255, so a byte of -1 becomes
                    // 255 and prints "ff" rather than a sign-extended eight-digit value.
                    String hex = Integer.toHexString(0xff & byteBuffer[i]);

                    // Values below 16 print as a single digit, so 10 gives "a" and is padded to
                    // "0a". Each byte thus adds exactly two characters, and a 20-byte SHA-1 digest
                    // gives 40.
                    if (hex.length() == 1) {

                        strHexString.append('0');

                    }

                    strHexString.append(hex);

                }

                // 得到返回結果

                strResult = strHexString.toString();

            } catch (NoSuchAlgorithmException e)

            {

                e.printStackTrace();

            }

        }

        return strResult;

    }

}
