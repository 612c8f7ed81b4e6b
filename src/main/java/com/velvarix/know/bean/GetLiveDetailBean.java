/*
 * Wraps a VelvaRix list of live detail entries. Each holds a publisher profile, title, timing,
 * price, content, capacity, attendee count and avatars, plus IsBegin, IsEnd and IsPurchased flags,
 * all as strings.
 */
package com.velvarix.know.bean;

import java.io.Serializable;
import java.util.List;

public class GetLiveDetailBean implements Serializable {
    public List<VelvaRix> VelvaRix;

    public static class VelvaRix implements Serializable {
        /**
         * Prints fourteen of the seventeen fields, leaving out liveid, IsBegin and IsEnd, and
         * labels UsersAvatar as UsersAvator.
         */
        @Override
        public String toString() {
            return "VelvaRix{" +
                    "PublisherID='" + PublisherID + '\'' +
                    ", PublisherName='" + PublisherName + '\'' +
                    ", PublisherAvatar='" + PublisherAvatar + '\'' +
                    ", PublisherCompany='" + PublisherCompany + '\'' +
                    ", PublisherDuty='" + PublisherDuty + '\'' +
                    ", Title='" + Title + '\'' +
                    ", BeginDate='" + BeginDate + '\'' +
                    ", Duration='" + Duration + '\'' +
                    ", Price='" + Price + '\'' +
                    ", Content='" + Content + '\'' +
                    ", MaxUsers='" + MaxUsers + '\'' +
                    ", Users='" + Users + '\'' +
                    ", UsersAvator='" + UsersAvatar + '\'' +
                    ", IsPurchased='" + IsPurchased + '\'' +
                    '}';
        }

        /**
         * Lowercase, unlike the LiveID of the list beans. A parser that matches keys to field
         * names fills it only from a key spelled liveid.
         */
        public String liveid;
        public String PublisherID;
        public String PublisherName;
        public String PublisherAvatar;
        public String PublisherCompany;
        public String PublisherDuty;
        public String Title;
        public String BeginDate;
        public String Duration;
        public String Price;
        public String Content;
        public String MaxUsers;
        public String IsBegin;
        public String Users;
        public String UsersAvatar;
        public String IsEnd;
        public String IsPurchased;

    }
}
