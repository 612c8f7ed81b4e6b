/*
 * Wraps a VelvaRix list whose entries carry a message and an avatar string.
 */
package com.velvarix.know.bean;

import java.io.Serializable;
import java.util.List;

public class GeChangeAvatarBean implements Serializable{
    public List<VelvaRix> VelvaRix;

    public static class VelvaRix implements Serializable{
        public String Msg;
        public String Avatar;
    }
}
