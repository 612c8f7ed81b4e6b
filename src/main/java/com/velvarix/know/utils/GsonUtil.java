/*
 * Wraps one shared Gson instance for converting objects to and from JSON. Null inputs give null,
 * and any parse exception becomes null.
 */
package com.velvarix.know.utils;

import com.google.gson.Gson;

/**
 * JSON与对象的转换，null或格式错误的JSON返回null
 */
public class GsonUtil {

	private static final Gson GSON = new Gson();

	public static String toJson(Object obj) {
		return obj == null ? null : GSON.toJson(obj);
	}

	public static <T> T parseJson(String json, Class<T> clz) {
		if (json == null || clz == null) return null;
		try {
			return GSON.fromJson(json, clz);
		} catch (Exception e) {
			return null;
		}
	}
}
