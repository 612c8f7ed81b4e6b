/*
 * Wraps a VelvaRix list of order entries with duration, price and order date, all as strings.
 */
package com.velvarix.know.bean;

import java.io.Serializable;
import java.util.List;

public class KsbOrderViewBean implements Serializable {
    public List<VelvaRix> VelvaRix;

    public static class VelvaRix implements Serializable {
        public String Duration; //履约时间
        public String Price; //价格
        public String DateTime; //下单日期
    }
}
