// Stand-in for RongCloud's io.rong.imlib.model.Conversation: only the conversation type is used,
// and the stand-in serves chatrooms only.
package io.rong.imlib.model;

public class Conversation {
	public enum ConversationType {
		CHATROOM
	}
}
