/*
 * Wraps a VelvaRix list whose entries hold just an Avatar string.
 */
package com.velvarix.know.bean;

import java.io.Serializable;
import java.util.List;

public class GetAvatarBean implements Serializable {
    public List<VelvaRix> VelvaRix;

    public static class VelvaRix implements Serializable{
        public String Avatar;
    }
}
