/*
 * Wraps a VelvaRix list whose entries hold a Name plus Lev2 and Lev3 strings.
 */
package com.velvarix.know.bean;

import java.io.Serializable;
import java.util.List;

public class GetConnectionBean implements Serializable{
    public List<VelvaRix> VelvaRix;

    public static class VelvaRix implements Serializable{
        public String Name;
        public String Lev2;
        public String Lev3;
    }
}
