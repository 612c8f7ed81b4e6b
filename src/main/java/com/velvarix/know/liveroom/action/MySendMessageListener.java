/*
 * Intercepts outgoing chat messages for a live room fragment. Non-text messages are saved through
 * LiveRoomHelper together with the parent message set by setParentMsg, and that parent is cleared
 * after each send attempt.
 */
package com.velvarix.know.liveroom.action;

import com.velvarix.know.liveroom.bean.RongMsgInfo;
import com.velvarix.know.liveroom.fg.LiveRoomConversationFragement;
import com.velvarix.know.liveroom.utils.LiveRoomHelper;
import com.velvarix.know.utils.KeyboardUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

public class MySendMessageListener implements RongIM.OnSendMessageListener {
    public static final java.lang.String TAG = "MySendMessageListener";
    private LiveRoomConversationFragement parent;
    /**
     * Message being replied to; applies to the next sent message only.
     */
    private RongMsgInfo parentMsg = null;

    public MySendMessageListener(LiveRoomConversationFragement parent) {
        this.parent = parent;
    }

    @Override
    public Message onSend(Message message) {
        // Text messages are not saved here; every message is returned unchanged, so the send goes
        // ahead.
        if (!(message.getContent() instanceof TextMessage)) {
            LiveRoomHelper.savemessage(parent, message, parentMsg);
        }
        // Runs for every outgoing message, text or not.
        KeyboardUtils.hideKeyboard(parent.getActivity());
        return message;
    }

    @Override
    public boolean onSent(Message message, RongIM.SentMessageErrorCode sentMessageErrorCode) {
        if (message.getSentStatus() == Message.SentStatus.FAILED) {
            if ((sentMessageErrorCode == RongIM.SentMessageErrorCode.NOT_IN_CHATROOM)) {
                //不在聊天室
            } else if ((sentMessageErrorCode == RongIM.SentMessageErrorCode.NOT_IN_DISCUSSION)) {
                //不在讨论组
            } else if ((sentMessageErrorCode == RongIM.SentMessageErrorCode.NOT_IN_GROUP)) {
                //不在群组
            } else if ((sentMessageErrorCode == RongIM.SentMessageErrorCode.REJECTED_BY_BLACKLIST)) {
                //你在他的黑名单中
            }
        }
        // Cleared whether or not the send failed, so a stale parent never attaches to a later
        // message.
        parentMsg = null;
        return true;
    }

    public void setParentMsg(RongMsgInfo parentMsg) {
        this.parentMsg = parentMsg;
    }

    public RongMsgInfo getParentMsg() {
        return parentMsg;
    }
}
