/*
 * Plain public-field holder for one live-room message, with no behaviour.
 */
package com.velvarix.know.liveroom.bean;

public class MessageDef {
    public String uid;
    public String liveid;
    public String msgtype;
    public String msgcontent;
    public int voiceduration;
    public String parentmsgid;
}
