/*
 * Encrypts and decrypts strings with AES for request and response data, giving Base64 text without
 * line breaks. Both directions derive the same 16-byte key through keySpec, so text decrypts only
 * with a key whose first 16 UTF-8 bytes match. Null inputs and any failure return null.
 * StringFilter is a separate text helper.
 */
package com.velvarix.know.utils;

import android.util.Base64;

import java.nio.ByteBuffer;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 请求参数与返回数据的AES加解密。
 * AES/ECB/PKCS5Padding；密钥为密钥串的UTF-8字节，不足16字节补0，超出截取前16字节；
 * 密文为不换行的Base64。单参数的方法使用应用默认密钥。
 * 输入为null或解密失败时返回null，不抛异常。
 */
public class AESUtils {

	/** 应用默认密钥 */
	public static final String DEFAULT_KEY = "KnowServiceAES16";

	public static String Encrypt(String src) {
		return Encrypt(src, DEFAULT_KEY);
	}

	public static String Encrypt(String src, String key) {
		if (src == null || key == null) return null;
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, keySpec(key));
			byte[] data = cipher.doFinal(src.getBytes(StandardCharsets.UTF_8));
			return Base64.encodeToString(data, Base64.NO_WRAP);
		} catch (Exception e) {
			return null;
		}
	}

	public static String Decrypt(String src) {
		return Decrypt(src, DEFAULT_KEY);
	}

	public static String Decrypt(String src, String key) {
		if (src == null || key == null) return null;
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, keySpec(key));
			// Trimming drops surrounding whitespace so that it does not reach the Base64 decoder.
			byte[] data = cipher.doFinal(Base64.decode(src.trim(), Base64.DEFAULT));
			// 错误密钥解出的字节通常不是合法UTF-8，按失败处理
			return StandardCharsets.UTF_8.newDecoder()
					.onMalformedInput(CodingErrorAction.REPORT)
					.onUnmappableCharacter(CodingErrorAction.REPORT)
					.decode(ByteBuffer.wrap(data)).toString();
		} catch (Exception e) {
			return null;
		}
	}

	/** 把中文标点换成对应的半角符号，去掉首尾空白，便于TextView排版；null返回"" */
	public static String StringFilter(String str) {
		if (str == null) return "";
		// Each full-width mark becomes its ASCII counterpart, e.g. "【通知】" becomes "[通知]".
		return str.replace("【", "[").replace("】", "]").replace("！", "!")
				.replace("：", ":").replace("，", ",").replace("；", ";").trim();
	}

	private static SecretKeySpec keySpec(String key) {
		byte[] raw = new byte[16];
		byte[] bytes = key.getBytes(StandardCharsets.UTF_8);
		// A 5-byte key is followed by 11 zero bytes. A 6-character Chinese key is 18 UTF-8 bytes
		// and is cut to the first 16, which splits the last character.
		System.arraycopy(bytes, 0, raw, 0, Math.min(bytes.length, raw.length));
		return new SecretKeySpec(raw, "AES");
	}
}
