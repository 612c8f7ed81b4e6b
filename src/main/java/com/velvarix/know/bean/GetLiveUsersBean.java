/*
 * Wraps a VelvaRix list of live attendee entries with id, name, avatar, company and duty. toString
 * prints all five for logging.
 */
package com.velvarix.know.bean;

import java.io.Serializable;
import java.util.List;

public class GetLiveUsersBean implements Serializable{
    public List<VelvaRix> VelvaRix;

    public static class VelvaRix implements Serializable{
        /**
         * Labels UserAvatar as UserAvator in the output; the other labels match their fields.
         */
        @Override
        public String toString() {
            return "VelvaRix{" +
                    "UserID='" + UserID + '\'' +
                    ", UserName='" + UserName + '\'' +
                    ", UserAvator='" + UserAvatar + '\'' +
                    ", UserCompany='" + UserCompany + '\'' +
                    ", UserDuty='" + UserDuty + '\'' +
                    '}';
        }

        public String UserID;
        public String UserName;
        public String UserAvatar;
        public String UserCompany;
        public String UserDuty;
    }
}
