/*
 * Checks that AESUtils encrypts and decrypts in the same scheme as a plain JDK Cipher, so both
 * ends of the wire agree. It also checks how AESUtils answers a wrong key, text that isn't Base64,
 * and null.
 */
package com.velvarix.know.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AESUtilsTest {

	@Test
	public void defaultKeyRoundTripMatchesTheWireScheme() throws Exception {
		String plain = "{\"VelvaRix\":[{\"Result\":\"True\",\"Msg\":\"成功\"}]}";
		// Encrypt with no key uses its default key. The JDK decryption below, under the literal
		// 16-byte key, shows that default is that key.
		String cipher = AESUtils.Encrypt(plain);
		assertEquals(plain, AESUtils.Decrypt(cipher));
		// 与服务器一方相同：AES/ECB/PKCS5Padding，密钥UTF-8字节补0到16字节，Base64不换行
		Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
		c.init(Cipher.DECRYPT_MODE, new SecretKeySpec("KnowServiceAES16".getBytes(StandardCharsets.UTF_8), "AES"));
		assertEquals(plain, new String(c.doFinal(Base64.getDecoder().decode(cipher)), StandardCharsets.UTF_8));
		// AES/ECB always gives the same bytes for the same text and key, so the two Base64 strings
		// can be compared directly. The 12-byte key is zero-padded to 16 bytes on both sides.
		assertEquals(AESUtils.Encrypt("13800000000", "YOUR_AES_KEY"),
				Base64.getEncoder().encodeToString(jdkEncrypt("13800000000", "YOUR_AES_KEY")));
	}

	@Test
	public void literalKeyRoundTripWrongKeyAndNull() {
		String cipher = AESUtils.Encrypt("UID-42", "AES_KEY_PLACEHOLDER_32_CHARACTER");
		assertEquals("UID-42", AESUtils.Decrypt(cipher, "AES_KEY_PLACEHOLDER_32_CHARACTER"));
		assertNotEquals("UID-42", cipher);
		// The test expects null, not an exception, for a wrong key or for text that isn't Base64,
		// and likewise for null input to either call.
		assertNull(AESUtils.Decrypt(cipher, "YOUR_AES_KEY"));
		assertNull(AESUtils.Decrypt("not base64 at all", "YOUR_AES_KEY"));
		assertNull(AESUtils.Encrypt(null));
		assertNull(AESUtils.Encrypt(null, "YOUR_AES_KEY"));
		assertNull(AESUtils.Decrypt(null));
		assertNull(AESUtils.Decrypt(null, "YOUR_AES_KEY"));
	}

	private static byte[] jdkEncrypt(String plain, String key) throws Exception {
		Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
		// Arrays.copyOf pads a short key with zero bytes up to 16, or cuts a longer one, as
		// AESUtils must for the comparison above to pass.
		c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 16), "AES"));
		return c.doFinal(plain.getBytes(StandardCharsets.UTF_8));
	}
}
