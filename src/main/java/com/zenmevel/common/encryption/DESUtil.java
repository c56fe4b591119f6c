/*
 * Encrypts and decrypts byte arrays with DES/CBC/PKCS5Padding, taking the key as a string whose
 * UTF-8 bytes form the DES key. encrypt puts the IV the cipher chose in front of the ciphertext,
 * and decrypt reads it back from the front, so decrypt expects encrypt's output layout. Checked
 * crypto exceptions are rethrown as RuntimeException.
 */
package com.zenmevel.common.encryption;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * DES工具类
 */
public class DESUtil {

    private DESUtil() {
        throw new UnsupportedOperationException("constructor cannot be init");
    }

    private static final String ALGORITHM = "DES";
    private static final String TRANSFORMATION = "DES/CBC/PKCS5Padding";

    public static String generateKey() {
        try {
            KeyGenerator keyGenerator = KeyGenerator.getInstance(ALGORITHM);
            keyGenerator.init(56); // 密钥长度，不可以改变
            // Six random bytes encode to exactly eight Base64 characters, with no padding and no
            // newline because of NO_WRAP, so the key string yields the eight bytes DES needs.
            byte[] randomBytes = new byte[6]; // 编码后为8个ASCII字符，即8字节密钥
            new SecureRandom().nextBytes(randomBytes);
            return Base64.encodeToString(randomBytes, Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("DES key generation failed", e);
        }
    }

    public static byte[] encrypt(byte[] data, String key) {
        try {
            byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
            SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, ALGORITHM);

            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // With no IV argument the cipher picks a random one, which getIV returns.
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
            byte[] iv = cipher.getIV();
            byte[] encrypted = cipher.doFinal(data);
            // The layout is the IV followed by the ciphertext. 5 input bytes pad to one 8-byte
            // block, for 16 bytes in total; 16 input bytes gain a full padding block, for 8 + 24 =
            // 32.
            byte[] result = Arrays.copyOf(iv, iv.length + encrypted.length);
            System.arraycopy(encrypted, 0, result, iv.length, encrypted.length);
            return result;
        } catch (InvalidKeyException | NoSuchAlgorithmException | NoSuchPaddingException |
                 BadPaddingException | IllegalBlockSizeException e) {
            throw new RuntimeException("DES encryption failed", e);
        }
    }

    public static byte[] decrypt(byte[] data, String key) {
        try {
            byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
            SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, ALGORITHM);

            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // The DES block size, 8, is the IV length that encrypt wrote. Input shorter than that
            // makes IvParameterSpec throw an IllegalArgumentException, which is not wrapped.
            int ivLength = cipher.getBlockSize();
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, new IvParameterSpec(data, 0, ivLength));
            return cipher.doFinal(data, ivLength, data.length - ivLength);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | BadPaddingException |
                 IllegalBlockSizeException | InvalidKeyException | InvalidAlgorithmParameterException e) {
            throw new RuntimeException("DES decryption failed", e);
        }
    }

}
