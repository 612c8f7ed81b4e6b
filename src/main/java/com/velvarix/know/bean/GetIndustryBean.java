/*
 * Wraps a VelvaRix list of ID and Name string pairs.
 */
package com.velvarix.know.bean;

import java.io.Serializable;
import java.util.List;

public class GetIndustryBean implements Serializable{
    public List<VelvaRix> VelvaRix;

    public static class VelvaRix implements Serializable{
        public String ID;
        public String Name;
    }
}
