package com.gallara.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * String encryption for stored data. AES-128/CBC/PKCS5Padding; key and IV both come from
 * PBKDF2WithHmacSHA1 over the seed and salt, so the same seed, salt and text always give the same
 * hex output (preference keys are found again by encrypting their names).
 */
public class SimpleCrypto {
    /**
     * Changing this changes every key and IV, so data and preference keys written earlier could no
     * longer be decrypted or found.
     */
    private static final int ITERATIONS = 1000;
    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    /**
     * Returns the encrypted text as upper-case hex, or null for null text.
     */
    public static String encrypt(String seed, String cleartext, String salt) throws Exception {
        if (cleartext == null) {
            return null;
        }
        // PKCS5 pads to whole 16-byte blocks. 5 UTF-8 bytes give 16 bytes, or 32 hex chars; 16
        // bytes give 32 bytes, or 64 hex chars.
        return toHex(cipher(Cipher.ENCRYPT_MODE, seed, salt).doFinal(cleartext.getBytes("UTF-8")));
    }

    /**
     * Reverses encrypt; throws when the seed or salt differ from the ones used to encrypt.
     */
    public static String decrypt(String seed, String encrypted, String salt) throws Exception {
        if (encrypted == null) {
            return null;
        }
        // trim drops surrounding whitespace. fromHex accepts upper- or lower-case digits.
        return new String(cipher(Cipher.DECRYPT_MODE, seed, salt).doFinal(fromHex(encrypted.trim())), "UTF-8");
    }

    /**
     * Lower-case hex MD5 of the UTF-8 text, or null for null text.
     */
    public static String toMd5(String text) {
        if (text == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            return toHex(digest).toLowerCase();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5 and UTF-8, so these are not expected to occur.
            throw new IllegalStateException(e);
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Cipher cipher(int mode, String seed, String salt) throws Exception {
        SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
        // 256 bits is 32 bytes: bytes 0-15 become the AES key and bytes 16-31 the IV. A null seed
        // or salt throws NullPointerException here.
        byte[] keyAndIv = factory.generateSecret(
                new PBEKeySpec(seed.toCharArray(), salt.getBytes("UTF-8"), ITERATIONS, 256)).getEncoded();
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(keyAndIv, 0, 16, "AES"), new IvParameterSpec(keyAndIv, 16, 16));
        return cipher;
    }

    static String toHex(byte[] bytes) {
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // The mask drops sign extension. Byte 0xA7 (-89) >> 4 is -6, and & 0x0F makes it 10,
            // so the output is "A7".
            out[i * 2] = HEX[(bytes[i] >> 4) & 0x0F];
            out[i * 2 + 1] = HEX[bytes[i] & 0x0F];
        }
        return new String(out);
    }

    private static byte[] fromHex(String hex) {
        if (hex.length() % 2 != 0) {
            throw new IllegalArgumentException("Odd hex length");
        }
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            // The cast wraps values 128-255 to negative bytes, reversing toHex.
            out[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return out;
    }
}
