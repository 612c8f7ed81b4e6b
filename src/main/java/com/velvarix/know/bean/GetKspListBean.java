/*
 * Wraps a VelvaRix list of user entries tied to a request by ReqID, with the user's id, nickname,
 * sex, avatar, position, company and bio.
 */
package com.velvarix.know.bean;

import java.io.Serializable;
import java.util.List;

public class GetKspListBean implements Serializable{
    public List<VelvaRix> VelvaRix;

    public static class VelvaRix implements Serializable{
        public String ReqID; //需求ID
        public String UID; //	用户ID
        public String UserName; //	昵称
        public String Sex; //	性别
        public String Avatar; //	头像地址
        public String DutyName; //	职位
        public String CompanyName; //	公司名称
        public String About;//	个人介绍
    }
}
