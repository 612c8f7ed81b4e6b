/*
 * Has the same Result and Msg reply shape as ErrorBean's entries, plus a UID, with no helper
 * methods.
 */
package com.velvarix.know.bean;

import java.io.Serializable;
import java.util.List;

public class ErrorBean2 implements Serializable{
    public List<VelvaRix> VelvaRix;

    public static class VelvaRix implements Serializable{
        public String Result;
        public String Msg;
        public String UID;
    }
}
