// Stand-in for Tencent XG push (no push service here): the notification click an activity was
// opened from. XGPushManager.onActivityStarted builds it from the activity's intent: the String
// extra EXTRA_CUSTOM_CONTENT (the notification's custom content, JSON such as
// {"UID":"1","ReqID":"2"}) marks an intent as opened from a push notification; EXTRA_CONTENT is
// the notification's text.
package com.tencent.android.tpush;

public class XGPushClickedResult {
	public static final String EXTRA_CONTENT = "tpush_content";
	public static final String EXTRA_CUSTOM_CONTENT = "tpush_custom_content";

	private final String content;
	private final String customContent;

	XGPushClickedResult(String content, String customContent) {
		this.content = content;
		this.customContent = customContent;
	}

	public String getContent() {
		return content;
	}

	public String getCustomContent() {
		return customContent;
	}
}
