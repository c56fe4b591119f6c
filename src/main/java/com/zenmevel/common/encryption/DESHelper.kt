/*
 * Provides DES encryption through the JCE with PKCS5 padding. generateKey produces a random key
 * and an 8-byte IV as strings, and encrypt/decrypt map bytes to bytes. A non-null iv selects CBC
 * and a null one selects ECB, so paired calls must share both the key and the iv choice. Errors
 * are logged and become empty results rather than exceptions.
 */
package com.zenmevel.common.encryption

import com.king.logx.LogX
import com.zenmevel.common.extend.toHexString
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object DESHelper {

    private const val ALGORITHM = "DES"
    private const val ECB_Transformation = "DES/ECB/PKCS5Padding"
    private const val CBC_Transformation = "DES/CBC/PKCS5Padding"

    /**
     * Returns [key, iv] as toHexString output, or an empty array when DES is unavailable. init(56)
     * requests DES's effective key size; the encoded key is 8 bytes because DES keys carry parity
     * bits.
     */
    fun generateKey(): Array<String> {
        try {
            val strings = Array(2) { "" }
            val generator = KeyGenerator.getInstance(ALGORITHM).apply { init(56) }
            strings[0] = generator.generateKey().encoded.toHexString()
            // 8 bytes matches the DES block size, which CBC requires of its IV.
            val iv = ByteArray(8)
            val random = SecureRandom()
            random.nextBytes(iv)
            strings[1] = iv.toHexString()
            return strings
        } catch (e: NoSuchAlgorithmException) {
            LogX.e("DES key generation failed.")
        }
        return emptyArray()
    }

    /**
     * PKCS5 padding always adds at least one byte up to a multiple of 8, so 8 bytes in give 16
     * out. Any failure is logged and yields an empty array.
     */
    fun encrypt(data: ByteArray, key: ByteArray, iv: ByteArray? = null): ByteArray {
        try {
            val keySpec = SecretKeySpec(key, ALGORITHM)
            // ECB when iv is null and CBC otherwise, with the iv needing exactly 8 bytes.
            val cipher = if (iv == null) {
                Cipher.getInstance(ECB_Transformation).apply {
                    init(Cipher.ENCRYPT_MODE, keySpec)
                }
            } else {
                Cipher.getInstance(CBC_Transformation).apply {
                    init(Cipher.ENCRYPT_MODE, keySpec, IvParameterSpec(iv))
                }
            }
            return cipher.doFinal(data)
        } catch (e: Exception) {
            LogX.e("DES encryption failed.")
        }
        return byteArrayOf()
    }

    /**
     * Must receive the same key and the same iv (or null) as the matching encrypt; a wrong key or
     * altered data normally fails the padding check and returns an empty array.
     */
    fun decrypt(data: ByteArray, key: ByteArray, iv: ByteArray? = null): ByteArray {
        try {
            val keySpec = SecretKeySpec(key, ALGORITHM)
            val cipher = if (iv == null) {
                Cipher.getInstance(ECB_Transformation).apply {
                    init(Cipher.DECRYPT_MODE, keySpec)
                }
            } else {
                Cipher.getInstance(CBC_Transformation).apply {
                    init(Cipher.DECRYPT_MODE, keySpec, IvParameterSpec(iv))
                }
            }
            return cipher.doFinal(data)
        } catch (e: Exception) {
            LogX.e("DES decryption failed.")
        }
        return byteArrayOf()
    }
}
