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
		try {
			MessageDigest digest = MessageDigest.getInstance("SHA-1");
			byte[] hash = digest.digest((user + "|" + score + "|" + productId + "|" + token)
					.getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			for (byte b : hash) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
