/*
 * Wraps a VelvaRix list of joined live entries: id, publisher id, name and avatar, title, start
 * date, status and user count, all as strings. toString prints them for logging.
 */
package com.velvarix.know.bean;

import java.io.Serializable;
import java.util.List;

public class GetJoinLiveListBean implements Serializable{
    public List<VelvaRix> VelvaRix;

    public static class VelvaRix implements Serializable {
        /**
         * Prints all eight fields, each labelled with its own name, including the Stauts spelling.
         */
        @Override
        public String toString() {
            return "VelvaRix{" +
                    "LiveID='" + LiveID + '\'' +
                    ", PublisherID='" + PublisherID + '\'' +
                    ", PublisherName='" + PublisherName + '\'' +
                    ", PublisherAvatar='" + PublisherAvatar + '\'' +
                    ", Title='" + Title + '\'' +
                    ", BeginDate='" + BeginDate + '\'' +
                    ", Stauts='" + Stauts + '\'' +
                    ", Users='" + Users + '\'' +
                    '}';
        }

        public String LiveID;
        public String PublisherID;
        public String PublisherName;
        public String PublisherAvatar;
        public String Title;
        public String BeginDate;
        public String Stauts;
        public String Users;
    }
}
