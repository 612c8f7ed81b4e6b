// Stand-in for ShareSDK (a sign-in and social service; nothing is sent or signed in anywhere):
// a share platform. authorize() and share(ShareParams) report onComplete to the listener on the
// main thread; a share hands back the parameters it was given.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public abstract class Platform {
	public static final int ACTION_AUTHORIZING = 1;
	public static final int ACTION_SHARE = 2;

	private PlatformActionListener listener;

	public abstract String getName();

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void authorize() {
		report(ACTION_AUTHORIZING, new HashMap<String, Object>());
	}

	public void share(ShareParams params) {
		report(ACTION_SHARE, new HashMap<String, Object>(params.data));
	}

	private void report(final int action, final HashMap<String, Object> res) {
		final PlatformActionListener l = listener;
		if (l != null) {
			new Handler(Looper.getMainLooper()).post(() -> l.onComplete(this, action, res));
		}
	}

	@Override
	public String toString() {
		return getName();
	}

	/** What to share: "title", "text", "titleUrl", "url", "imagePath", "imageUrl". */
	public static class ShareParams {
		final HashMap<String, Object> data;

		public ShareParams(HashMap<String, Object> data) {
			this.data = new HashMap<String, Object>(data);
		}
	}
}
