package com.velvarix.know.bean;

import java.io.Serializable;
import java.util.List;

public class KsbReqGetBean implements Serializable{
    public List<VelvaRix> VelvaRix;

    public static class VelvaRix implements Serializable{
        //id都是值，
        // name都是显示
        public String IndustryName; //行业名称
        public String Industry; //"Industry": "30", 行业ID
        public String IndustryID; //行业ID
        public String FunctionName; //职务名称
        public String Function; //"Function": "25", 职务ID
        public String FunctionID; //职务ID
        public String Price; //"Price": "300", 价格
        public String Duration; //"Duration": "4", 履约时间，单位：小时
        public String Title; //"Title": "12345678901234567890123456789012345678901234567890", 了解目的
        public String Desc; //具体需求描述
        public String ServiceType; //"ServiceType": "2", 1 已服务人数，2 指定服务方
        public String Country; //"Country": "中国", 国家
        public String Province; //"Province": "北京", 省市
        public String City; //"City": "北京市", 城市
        public String CountryID; //"CountryID": "44", 国家
        public String ProvinceID; //"ProvinceID": "4401", 省市
        public String CityID; //"CityID": "440101", 城市
        public String LocationID; //  "LocationID": "440101" 已弃用(=="CityID")

        /**
         * ExpiryDate and IsAllowModify start as strings, not null, so a missing key still leaves a
         * usable value.
         */
        public String ExpiryDate = "";//到期日期（格式："20151231"，为空则为永不到期）
        public String IsAllowModify = "";//"IsAllowModify": "1", 1 可以修改，0 不可以修改
        public String ModifyMsg;//不可修改的提醒消息（IsAllowModify=="1"时为空）

        // 把名称移到 *Name 字段，再用 ID 覆盖 Industry/Function
        public void init(){
            // Order matters: the names must be saved before Industry and Function are overwritten
            // with IDs. For example, Industry "IT" with IndustryID "30" ends as IndustryName "IT"
            // and Industry "30".
            IndustryName = Industry;
            FunctionName = Function;
            // Calling init() twice loses the names, because the second pass copies the IDs into
            // the *Name fields.
            Industry = IndustryID;
            Function = FunctionID;
        }
    }
}
