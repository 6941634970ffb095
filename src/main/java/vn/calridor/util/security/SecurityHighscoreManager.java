package vn.calridor.util.security;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Signs a posted score: the portal computes the same digest with the token it gave the user and
 * refuses the score when they differ.
 */
public class SecurityHighscoreManager {

	/**
	 * SHA-1 hex digest of "user|score|productId|token".
	 */
	public String getSHAHighscore(String user, String score, String productId, String token) {
		return getSHA(user + "|" + score + "|" + productId + "|" + token);
	}

	/**
	 * SHA-1 hex digest of the text's UTF-8 bytes.
	 */
	static String getSHA(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
