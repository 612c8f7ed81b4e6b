/*
 * Wraps a VelvaRix list; each entry carries a time, a user name, a balance, income and outgo, all
 * as strings.
 */
package com.velvarix.know.bean;

import java.io.Serializable;
import java.util.List;

public class Bean {
    public List<VelvaRix> VelvaRix;

    public static class VelvaRix implements Serializable {
        public String DateTime;
        public String Uername;
        public String Balance;
        public String Income;
        public String Outgo;
    }
}
