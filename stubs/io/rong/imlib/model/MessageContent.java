// Stand-in for RongCloud's io.rong.imlib.model.MessageContent: the body of a message, carrying the
// sender's UserInfo (when the app asks for it to travel with each message) and mentions.
package io.rong.imlib.model;

public abstract class MessageContent {
	private UserInfo userInfo;
	private MentionedInfo mentionedInfo;

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	public void setMentionedInfo(MentionedInfo mentionedInfo) {
		this.mentionedInfo = mentionedInfo;
	}
}
