package com.lannenor.idw.util.encryption;

import com.lannenor.idw.util.logging.Logger;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;

/**
 * The Class CoreEncryptUtils used for keeping encryption & decryption utility
 */
public class CoreEncryptUtils {

    /** static final logger instance */
    private static final Logger LOGGER = Logger.getInstance(CoreEncryptUtils.class);

    /**
     * Gets the salt.
     *
     * @return the salt
     */
    private static String getSalt() {
        // Serves as the AES key: it must stay at least 16 bytes, and changing it leaves earlier
        // values undecryptable.
        return "CoreEncryptUtils";
    }

    /**
     * Encode base 64.
     *
     * @param bytes
     *            the bytes
     * @return the string
     */
    private static String encodeBase64(byte[] bytes) {
        return Base64.encodeBase64String(bytes);
    }

    /**
     * Decode base 64.
     *
     * @param encodedBytes
     *            the encoded bytes
     * @return the byte[]
     */
    private static byte[] decodeBase64(byte[] encodedBytes) {
        return Base64.decodeBase64(encodedBytes);
    }

    /**
     * This method encrypt the string to AES
     *
     * @param plainText
     *            the plain text
     * @return the string
     * @throws Exception
     *             the exception
     */
    public static String encrypt(String plainText) throws Exception {
        LOGGER.info("Encrypting the plaintext");
        // Uses the platform default charset; decrypt must run with the same one to round-trip.
        byte[] plainBytes = plainText.getBytes();
        // Uses the first 16 bytes as an AES-128 key.
        SecretKey secretKey = new SecretKeySpec(getSalt().getBytes(), 0, 16, "AES");
        // Decrypt must use the same transformation string.
        Cipher cipher = Cipher.getInstance("AES");

        cipher.init(Cipher.ENCRYPT_MODE, secretKey);
        /**
         * Encrypt the text and Encode the encrypted text with base64 and
         * return the encoded text
         */
        byte[] encryptedBytes = cipher.doFinal(plainBytes);
        return encodeBase64(encryptedBytes);
    }

    /**
     * Decrypt.
     *
     * @param encryptedText
     *            the encrypted text
     * @return the string
     */
    public static String decrypt(String encryptedText) {
        LOGGER.info("Decrypting the encryptedText:");
        try {
            byte[] encryptedBytes = decodeBase64(encryptedText.getBytes());
            SecretKey secretKey = new SecretKeySpec(getSalt().getBytes(), 0, 16, "AES");
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);

            /**
             * decrypt the text with base64 decoding and AES secret
             */
            byte[] decryptedByte = cipher.doFinal(encryptedBytes);
            return new String(decryptedByte);

        } catch (Exception ex) {
            LOGGER.info("The text is not AES encrypted with secret key ,so returning it as is");
            return encryptedText;
        }

    }
}
