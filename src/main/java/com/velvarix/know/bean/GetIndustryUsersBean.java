/*
 * Wraps a VelvaRix list of entries with an ID, a Name and a Num count string.
 */
package com.velvarix.know.bean;

import java.io.Serializable;
import java.util.List;

public class GetIndustryUsersBean implements Serializable{
    public List<VelvaRix> VelvaRix;

    public static class VelvaRix implements Serializable{
        public String ID;
        public String Name;
        public String Num;
    }
}
