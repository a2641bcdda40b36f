package com.lannenor.idw.util.gov.auth;

import com.lannenor.idw.util.encryption.CoreEncryptUtils;
import com.lannenor.idw.util.exception.IDWCheckedException;

/**
 * The Class IDWCryptoUtil. Encrypts and decrypts the security tokens with the
 * IDW AES scheme of {@link CoreEncryptUtils}.
 */
public final class IDWCryptoUtil {

	private IDWCryptoUtil() {
	}

	/**
	 * Encrypt.
	 *
	 * @param plainText the plain text
	 * @return the encrypted text
	 * @throws IDWCheckedException when the text cannot be encrypted
	 */
	public static String encrypt(String plainText) throws IDWCheckedException {
		try {
			return CoreEncryptUtils.encrypt(plainText);
		} catch (Exception e) {
			throw new IDWCheckedException("Cannot encrypt the text", e);
		}
	}

	/**
	 * Decrypt; text that is not encrypted comes back unchanged.
	 *
	 * @param encryptedText the encrypted text
	 * @return the plain text
	 */
	public static String decrypt(String encryptedText) {
		return CoreEncryptUtils.decrypt(encryptedText);
	}
}
