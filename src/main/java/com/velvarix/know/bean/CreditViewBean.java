/*
 * Wraps a VelvaRix list of review entries, each giving a user and avatar, a time, a score and
 * content, and the request it concerns by ReqID and ReqTitle.
 */
package com.velvarix.know.bean;

import java.io.Serializable;
import java.util.List;

public class CreditViewBean implements Serializable {
    public List<VelvaRix> VelvaRix;

    public static class VelvaRix implements Serializable {
        public String UID;
        public String UserName;
        public String Avatar;
        public String AddTime;
        public String Score;
        public String Content;
        public String ReqID;
        public String ReqTitle;
        public String Type;
    }
}
