/*
 * Wraps a VelvaRix list whose entries carry a Result and a URL, both kept as strings.
 */
package com.velvarix.know.bean;

import java.io.Serializable;
import java.util.List;

public class DownLoadBean implements Serializable {
    public List<VelvaRix> VelvaRix;

    public static class VelvaRix implements Serializable {

        public String Result;
        public String URL;
    }
}
