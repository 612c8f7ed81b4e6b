/*
 * Public-field record of a message's sender, content, type, voice length, send time and parent
 * message.
 */
package com.velvarix.know.liveroom.bean;

public class RongMsgInfo {

    public String UID;
    public String MsgID;
    public String MsgContent;
    public String MsgType;
    public Integer VoiceDuration;
    public String UserName;
    public String UserAvatar;
    public String SendTime;

    public String ParentMsgID;
    public String ParentMsgContent;
}
