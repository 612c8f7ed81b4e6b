/*
 * Wraps a VelvaRix list of entries that combine contact channels (phones, QQ, WeChat, email,
 * other) with a Result and Msg status. Each entry also holds the ids ApclD, UID and ReqID plus an
 * IsComplete flag, all as strings.
 */
package com.velvarix.know.bean;

import java.io.Serializable;
import java.util.List;

public class GeContactBean implements Serializable{
    public List<VelvaRix> VelvaRix;

    public static class VelvaRix implements Serializable{
        public String Telphone;
        public String Mobile;
        public String QQ;
        public String Wechat;
        public String Email;
        public String Other;
        public String Result;
        public String Msg;
        public String ApclD;
        public String UID;
        public String ReqID;
        public String IsComplete;
    }
}
