/*
 * Wraps a VelvaRix list whose entries give a Version, a Url and a Msg, all as strings.
 */
package com.velvarix.know.bean;

import java.io.Serializable;
import java.util.List;

public class GeUpdateListBean implements Serializable{
    public List<VelvaRix> VelvaRix;

    public static class VelvaRix implements Serializable{
        public String Version;
        public String Url;
        public String Msg;
    }
}
