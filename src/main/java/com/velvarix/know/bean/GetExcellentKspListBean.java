/*
 * Wraps a VelvaRix list of entries pairing a sender (FromUID, FromUserName) and Content with a
 * recipient's id, name, avatar, company and duty.
 */
package com.velvarix.know.bean;

import java.io.Serializable;
import java.util.List;

public class GetExcellentKspListBean implements Serializable{
    public List<VelvaRix> VelvaRix;

    public static class VelvaRix implements Serializable{
        public String FromUID;
        public String FromUserName;
        public String Content;
        public String ToUID;
        public String ToUserName;
        public String ToUserAvatar;
        public String ToUserCompany;
        public String ToUserDuty;
    }
}
