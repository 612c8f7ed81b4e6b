package com.velvarix.know.bean;

import java.io.Serializable;
import java.util.List;

public class GetTradeLogBean implements Serializable{
    public List<VelvaRix> VelvaRix;

    /**
     * Type is a numeric code held as text. TypeName is its display name. Fee is a string amount.
     */
    public static class VelvaRix implements Serializable{
        public String ReqTitle; //需求名称
        public String ReqID; //需求ID
        public String LiveTitle; //直播名称
        public String LiveID; //直播ID
        public String DateTime; //日期
        public String Type; //交易类型 ^ 1 充值,2 付费内容交易,3 广告推广尾款,4 提现
        public String TypeName; //交易类型中文名称
        public String Fee; //服务费，向服务方收取的费用
    }
}
