package com.velvarix.know.bean;

import java.io.Serializable;
import java.util.List;

public class KsbCompetitorBean implements Serializable {
    public List<VelvaRix> VelvaRix;

    public static class VelvaRix implements Serializable {
        /**
         * Status is a code held as text, so compare it with strings such as "1", not with numbers.
         */
        public String Status;// 状态	0 所有可用，1 已中标，2 已淘汰，3 竞标成功未及时回复通知，4 竞标成功回复不考虑，10 被系统或产品方删除
        public String ApcID;// 竞标ID
        public String UID;// 申请者用户ID
        public String UserName;//申请者昵称
        public String Country;//国家（或地区）名称，可为空
        public String Province;//省（或州）名称，可为空
        public String City;//城市名称，可为空
        public String Duration;//履约时间(单位：小时）
        public String Price;//价格（单位：元）
        public String AddTime;//申请日期
        public String Reason;// 已淘汰及无结果的关闭原因（空为未淘汰）
    }
}
