/*
 * Wraps a VelvaRix list of per-type totals, each a TypeName and a Total amount string; toString
 * prints both.
 */
package com.velvarix.know.bean;

import java.io.Serializable;
import java.util.List;

public class GetLiveTradeBean implements Serializable {
    public List<VelvaRix> VelvaRix;

    public static class VelvaRix implements Serializable {
        @Override
        public String toString() {
            return "VelvaRix{" +
                    "TypeName='" + TypeName + '\'' +
                    ", Total='" + Total + '\'' +
                    '}';
        }

        public String TypeName; //	类型名称 ^ 1 充值,2 付费内容交易,3 广告推广尾款,4 提现
        public String Total; //金额

    }
}
