/*
 * Holds the server's service-detail response: a public list of VelvaRix records, each a flat set
 * of string fields describing one service and its provider. Callers read the single record through
 * getServiceDetailInfo instead of indexing the list themselves.
 */
package com.velvarix.know.service.model;

import com.velvarix.know.utils.CListUtil;

import java.io.Serializable;
import java.util.List;

/**
 * 服务详情
 */
public class RespServiceDetailInfo implements Serializable
{
    /**
     * Filled from the response. The name matches the nested type, so VelvaRix here means the list
     * and RespServiceDetailInfo.VelvaRix means the record type.
     */
    public List<VelvaRix> VelvaRix;

    public RespServiceDetailInfo.VelvaRix getServiceDetailInfo()
    {
        // Returns the only entry when the size is exactly one. An empty list and a list of two or
        // more entries both give null.
        return CListUtil.getSize(VelvaRix) == 1 ? VelvaRix.get(0) : null;
    }

    /**
     * 服务详情
     */
    public static class VelvaRix implements Serializable
    {
        public String UID;// 金牌用户ID
        public String UserName;// 用户名
        public String UserCompany;// 金牌公司

        public String UserDuty;// 用户职位
        public String UserAvatar;// 用户头像
        public String Country;// 国家

        public String Province;//  省
        public String City;// 城市
        public String Title;// 服务名称

        public String Price;// 价格
        public String Duration;// 服务时长
        public String IsOnline;// 0:线下、1:线上

        public String ServiceType;// 服务类型
        public String Desc;// 服务介绍
        public String LocationID;// 所在地

        public String ProjectID;
        public String TopicID;
        public String TopicName;
    }
}
