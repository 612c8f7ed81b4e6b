/*
 * Wraps an IM message together with an optional RongMsgInfo record, and reads the parent
 * (replied-to) message id and content from that record, giving null when it is absent.
 */
package com.velvarix.know.liveroom.bean;

import com.velvarix.know.utils.StringUtil;

import io.rong.imlib.model.Message;

/**
 * 历史消息
 *
 */

public class HistoryMessage extends Message {
    private RongMsgInfo rongMsgInfo = null;
    public HistoryMessage() {

    }

    /**
     * Copies only target id, conversation type and content; rongMsgInfo stays null until
     * setRongMsgInfo is called.
     */
    public HistoryMessage(Message msg) {
        setTargetId(msg.getTargetId());
        setConversationType(msg.getConversationType());
        setContent(msg.getContent());
    }

    public void setParentMsgContent(String content) {
        if (rongMsgInfo != null) {
            rongMsgInfo.ParentMsgContent = content;
        }
    }

    /**
     * An empty id or "0" in any case means no parent and returns null.
     */
    public String getParentID() {
        return ((rongMsgInfo == null || StringUtil.isEmpty(rongMsgInfo.ParentMsgID) || "0".equalsIgnoreCase(rongMsgInfo.ParentMsgID)) ? null : rongMsgInfo.ParentMsgID);
    }

    public String getParentContent() {
        return (rongMsgInfo == null ? null : rongMsgInfo.ParentMsgContent);
    }

    public RongMsgInfo getRongMsgInfo() {
        return rongMsgInfo;
    }

    public void setRongMsgInfo(RongMsgInfo rongMsgInfo) {
        this.rongMsgInfo = rongMsgInfo;
    }
}
