// Stand-in for RongCloud's io.rong.message.VoiceMessage: a recorded voice clip as a file (or web)
// Uri plus its length in seconds, with an app-defined extra.
package io.rong.message;

import android.net.Uri;

import io.rong.imlib.model.MessageContent;

public class VoiceMessage extends MessageContent {
	private Uri uri;
	private int duration;
	private String extra;

	public static VoiceMessage obtain(Uri uri, int duration) {
		VoiceMessage m = new VoiceMessage();
		m.uri = uri;
		m.duration = duration;
		return m;
	}

	public Uri getUri() {
		return uri;
	}

	public int getDuration() {
		return duration;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}
}
