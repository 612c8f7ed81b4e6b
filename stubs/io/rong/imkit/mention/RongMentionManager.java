// Stand-in for RongCloud IMKit's io.rong.imkit.mention.RongMentionManager: the stand-in's input
// has no @-mention picker, so a send never carries mentions (null).
package io.rong.imkit.mention;

import io.rong.imlib.model.MentionedInfo;

public class RongMentionManager {
	private static final RongMentionManager instance = new RongMentionManager();

	public static RongMentionManager getInstance() {
		return instance;
	}

	public MentionedInfo onSendButtonClick() {
		return null;
	}
}
