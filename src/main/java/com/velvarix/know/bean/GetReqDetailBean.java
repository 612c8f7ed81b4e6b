/*
 * Wraps a VelvaRix list of request details whose entries carry both legacy and newer names for the
 * same values, such as ReqID and ProjectID. init copies each newer field onto its legacy twin, so
 * code that reads the legacy names sees the newer data. Call it after the fields are filled, or
 * the legacy fields keep whatever was parsed into them.
 */
package com.velvarix.know.bean;

import java.io.Serializable;
import java.util.List;

public class GetReqDetailBean implements Serializable{
    public List<VelvaRix> VelvaRix;

    public static class VelvaRix implements Serializable{
        public String ReqID; //（旧）需求ID
        public String ProjectID;//需求ID(与“ReqID”的值相同,新接口用此字段，以上两个字段任选其一即可)
        public String Title; //需求标题
        public String Duration; //履约时间(单位：小时）
        public String Price; //价格（单位：元）
        public String AddTime; //创建时间，格式：“yyyy - MM - dd hh:mm:ss”
        public String EndTime;//结束日期，格式：“yyyy - MM - dd hh:mm:ss”
        public String Desc; //	需求描述
        public String LocationID; //已弃用(==ReqCountryID)
        public String IndustryID; //行业ID
        public String FunctionID; //职务ID
        public String PublisherID; //（旧）发布者用户ID
        public String UID; //	（新）发布者用户ID，与“PublisherID”的值相同
        public String PublisherName; //（旧）发布者昵称，不含地域
        public String UserName; //（新）发布者昵称，不含地域
        public String PublisherAvatar; //（旧）发布者头像，用于显示在“需求抬头”
        public String UserAvatar; //（新）发布者头像，用于显示在“需求抬头”
        public String PublisherCompany; //（旧）发布者公司
        public String UserCompany; //（新）发布者公司
        public String PublisherDuty; //（旧）发布者职位
        public String UserDuty; //（新）发布者职位
        public String ReqCountry; //（旧）发布者所在国家
        public String Country; //（新）发布者所在国家
        public String ReqProvince; //（旧）发布者所在省（或州）
        public String Province; //（新）发布者所在省（或州）
        public String ReqCity; //（旧）发布者所在城市
        public String City; //（新）发布者所在城市
        public String IsOnline; //需求是否处于正常状态
        public String Industry; //行业名称
        public String Function; //职务名称
        public String ServiceType; //1 已服务人数，2 指定服务方
        public String Competitors; //竞标名称
        public String IsAllowApply; //1 可以申请其它需求，0 不可以申请
        public String ButtonText;
        public String SuccessfulBidderID;//中标者ID

        /**
         * Starts true for every new entry and is not touched by init.
         */
        public Boolean isCheck = true;

        /**
         * Overwrites the legacy fields unconditionally, so a null newer field clears its legacy
         * twin. For example, with ProjectID null and ReqID "12", ReqID becomes null. Fields with
         * no newer twin, such as Title or Price, are left untouched.
         */
        public void init(){
            this.ReqID=this.ProjectID;
            this.PublisherID=this.UID;
            this.PublisherName=this.UserName;
            this.PublisherAvatar=this.UserAvatar;
            this.PublisherCompany=this.UserCompany;
            this.PublisherDuty=this.UserDuty;
            this.ReqCountry=this.Country;
            this.ReqProvince=this.Province;
            this.ReqCity=this.City;
        }
    }

}
