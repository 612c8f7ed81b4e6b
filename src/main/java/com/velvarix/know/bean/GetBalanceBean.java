/*
 * Wraps a VelvaRix list whose entries hold just a Balance string.
 */
package com.velvarix.know.bean;

import java.io.Serializable;
import java.util.List;

public class GetBalanceBean implements Serializable{
    public List<VelvaRix> VelvaRix;

    public static class VelvaRix implements Serializable{
        public String Balance;
    }
}
