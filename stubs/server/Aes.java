// Stand-in server: its own copy of the app's AES scheme (AES/ECB/PKCS5Padding, key = the UTF-8
// bytes of the key string zero-padded or cut to 16 bytes, Base64 without line breaks) and every
// key that the app's code names, so that it can open each request value and answer in the key
// that the calling screen decrypts with.
package server;

import java.nio.ByteBuffer;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class Aes {
	/** The app's default key (the one-argument Encrypt/Decrypt). */
	public static final String DEFAULT = "KnowServiceAES16";
	/** Every key the code names, the default first. Keys that agree in their first 16 bytes act alike. */
	public static final List<String> KEYS = List.of(DEFAULT, "YOUR_AES_KEY", "AES_KEY_PLACEHOLDER",
			"AES_KEY_PLACEHOLDER_000000000000", "AES_KEY_PLACEHOLDER_32_CHARACTER", "PLACEHOLDER_AES_KEY",
			"PLACEHOLDER_AES_KEY_0123456789AB", "YOUR_AES_KEY_HERE", "YOUR_AES_KEY_PLACEHOLDER_32BYTES",
			"REPLACE_WITH_32_BYTE_SECRET_KEY!", "REPLACE_WITH_AES_KEY");

	private Aes() {
	}

	private static Cipher cipher(int mode, String key) throws Exception {
		Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
		c.init(mode, new SecretKeySpec(Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 16), "AES"));
		return c;
	}

	public static String encrypt(String s, String key) {
		if (s == null)
			return null;
		try {
			return Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE, key).doFinal(s.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			return null;
		}
	}

	/** The text, or null when the key doesn't open s (bad Base64, padding, or not clean UTF-8 text). */
	public static String decrypt(String s, String key) {
		if (s == null || s.isEmpty())
			return null;
		try {
			byte[] b = cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.getDecoder().decode(s));
			String t = StandardCharsets.UTF_8.newDecoder().onMalformedInput(CodingErrorAction.REPORT)
					.onUnmappableCharacter(CodingErrorAction.REPORT).decode(ByteBuffer.wrap(b)).toString();
			for (char ch : t.toCharArray())
				if (ch < 0x20 && ch != '\t' && ch != '\n' && ch != '\r')
					return null;
			return t;
		} catch (Exception e) {
			return null;
		}
	}

	/** The first key of KEYS that opens s, or null (a plain value). */
	public static String keyOf(String s) {
		for (String k : KEYS)
			if (decrypt(s, k) != null)
				return k;
		return null;
	}

	/** Whether two keys act alike (same first 16 bytes). */
	public static boolean same(String a, String b) {
		return a != null && b != null && Arrays.equals(Arrays.copyOf(a.getBytes(StandardCharsets.UTF_8), 16),
				Arrays.copyOf(b.getBytes(StandardCharsets.UTF_8), 16));
	}
}
