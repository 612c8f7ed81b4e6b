/*
 * Wraps a VelvaRix list of profile entries with bio, avatar, company, position, sex, UID and
 * nickname. Location is given both as Chinese names and as IDs for country, province and city.
 */
package com.velvarix.know.bean;

import java.io.Serializable;
import java.util.List;

public class GetBasicInfoBean implements Serializable{
    public List<VelvaRix> VelvaRix;

    public static class VelvaRix implements Serializable {
        public String About; //	个人简介
        public String Avatar; //	头像地址
        public String CompanyName; //	公司名称
        public String Country; //	国家（或地区）中文名
        public String CountryID; //	国家（或地区）ID
        public String DutyName; //职位
        public String City;	//城市
        public String CityID; //城市ID
        public String Province; //	省（或者州）中文名
        public String ProvinceID; //	省份ID
        public String Sex; //性别
        public String UID; //	用户ID
        public String UserName; //用户昵称
    }
}
