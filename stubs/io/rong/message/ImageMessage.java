// Stand-in for RongCloud's io.rong.message.ImageMessage: the app only tests for this type and reads
// its Base64 thumbnail; the stand-in's input has no image picker, so it never makes one.
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class ImageMessage extends MessageContent {
	private String base64;

	public String getBase64() {
		return base64;
	}
}
