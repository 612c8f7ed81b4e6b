// Stand-in for the ACache disk cache: one file per key in the folder "ACache" under the app's
// cache folder (context.getCacheDir()), one namespace for the whole app. Each file holds the
// time it expires (never, unless put with saveTime seconds), whether it holds text or a
// serialized object, then the value. Text is read back by getAsString / getAsJSONArray, an
// object by getAsObject; a value of the other kind, a missing key or an expired one reads as
// null (an expired file is removed). put(key, null) removes the key.
package org.afinal.simplecache;

import android.content.Context;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class ACache {

	private static final long NEVER = Long.MAX_VALUE;

	private final File dir;

	private ACache(File dir) {
		this.dir = dir;
	}

	public static ACache get(Context context) {
		File dir = new File(context.getCacheDir(), "ACache");
		dir.mkdirs();
		return new ACache(dir);
	}

	public void put(String key, String value) {
		write(key, NEVER, false, value == null ? null : value.getBytes(StandardCharsets.UTF_8));
	}

	public void put(String key, String value, int saveTime) {
		write(key, expiry(saveTime), false, value == null ? null : value.getBytes(StandardCharsets.UTF_8));
	}

	public void put(String key, JSONArray value) {
		put(key, value == null ? null : value.toString());
	}

	public void put(String key, Serializable value) {
		write(key, NEVER, true, serialize(key, value));
	}

	public void put(String key, Serializable value, int saveTime) {
		write(key, expiry(saveTime), true, serialize(key, value));
	}

	public String getAsString(String key) {
		byte[] data = read(key, false);
		return data == null ? null : new String(data, StandardCharsets.UTF_8);
	}

	public JSONArray getAsJSONArray(String key) {
		String s = getAsString(key);
		try {
			return s == null ? null : new JSONArray(s);
		} catch (JSONException e) {
			return null;
		}
	}

	public Object getAsObject(String key) {
		byte[] data = read(key, true);
		if (data == null) {
			return null;
		}
		try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data))) {
			return in.readObject();
		} catch (IOException | ClassNotFoundException e) {
			Log.w("ACache", "cannot read object " + key, e);
			return null;
		}
	}

	private static long expiry(int saveTimeSeconds) {
		return System.currentTimeMillis() + saveTimeSeconds * 1000L;
	}

	private static byte[] serialize(String key, Serializable value) {
		if (value == null) {
			return null;
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(value);
		} catch (IOException e) {
			Log.w("ACache", "cannot store object " + key, e);
			return null;
		}
		return bytes.toByteArray();
	}

	private File file(String key) {
		try {
			return new File(dir, URLEncoder.encode(key, "UTF-8"));
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private void write(String key, long expiresAt, boolean isObject, byte[] data) {
		File f = file(key);
		if (data == null) {
			f.delete();
			return;
		}
		try (DataOutputStream out = new DataOutputStream(new FileOutputStream(f))) {
			out.writeLong(expiresAt);
			out.writeBoolean(isObject);
			out.write(data);
		} catch (IOException e) {
			Log.w("ACache", "cannot write " + key, e);
		}
	}

	/** The value stored under key if it is of the kind asked for and has not expired, else null. */
	private byte[] read(String key, boolean isObject) {
		File f = file(key);
		if (!f.isFile()) {
			return null;
		}
		try (DataInputStream in = new DataInputStream(new FileInputStream(f))) {
			if (System.currentTimeMillis() >= in.readLong()) {
				in.close();
				f.delete();
				return null;
			}
			return in.readBoolean() == isObject ? in.readAllBytes() : null;
		} catch (IOException e) {
			Log.w("ACache", "cannot read " + key, e);
			return null;
		}
	}
}
