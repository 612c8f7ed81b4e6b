// Stand-in for RongCloud IMKit's io.rong.imkit.model.UIMessage: a message as one row of the
// conversation list.
package io.rong.imkit.model;

import io.rong.imlib.model.Message;

public class UIMessage {
	private final Message message;

	private UIMessage(Message message) {
		this.message = message;
	}

	public static UIMessage obtain(Message message) {
		return new UIMessage(message);
	}

	public Message getMessage() {
		return message;
	}

	public String getSenderUserId() {
		return message.getSenderUserId();
	}

	public int getMessageId() {
		return message.getMessageId();
	}
}
