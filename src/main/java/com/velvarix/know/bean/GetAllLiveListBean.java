/*
 * Wraps a VelvaRix list of live entries with publisher, title, timing, status, price and user
 * count, all as strings. toString renders every field for logging.
 */
package com.velvarix.know.bean;

import java.io.Serializable;
import java.util.List;

public class GetAllLiveListBean implements Serializable{
    public List<VelvaRix> VelvaRix;

    public static class VelvaRix implements Serializable{
        /**
         * All ten fields appear, but LiveID is labelled LiveId and Stauts is labelled Status, so
         * printed labels do not always match field names.
         */
        @Override
        public String toString() {
            return "VelvaRix{" +
                    "LiveId='" + LiveID + '\'' +
                    ", PublisherID='" + PublisherID + '\'' +
                    ", PublisherName='" + PublisherName + '\'' +
                    ", PublisherAvatar='" + PublisherAvatar + '\'' +
                    ", Title='" + Title + '\'' +
                    ", BeginDate='" + BeginDate + '\'' +
                    ", Status='" + Stauts + '\'' +
                    ", Duration='" + Duration + '\'' +
                    ", Price='" + Price + '\'' +
                    ", Users='" + Users + '\'' +
                    '}';
        }

        public String LiveID;
        public String PublisherID;
        public String PublisherName;
        public String PublisherAvatar;
        public String Title;
        public String BeginDate;
        public String Duration;
        /**
         * Spelled Stauts; a parser that matches keys to field names fills it only from a key
         * spelled the same way.
         */
        public String Stauts;
        public String Price;
        public String Users;

    }
}
