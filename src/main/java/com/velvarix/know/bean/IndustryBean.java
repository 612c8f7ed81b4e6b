/*
 * Wraps a VelvaRix list of Id and Name pairs, both declared on one line.
 */
package com.velvarix.know.bean;

import java.io.Serializable;
import java.util.List;

public class IndustryBean implements Serializable{
    public List<VelvaRix> VelvaRix;

    public static class VelvaRix implements Serializable{
        public String Id,Name;
    }
}
