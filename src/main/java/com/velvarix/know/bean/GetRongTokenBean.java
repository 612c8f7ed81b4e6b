/*
 * Wraps a VelvaRix list whose entries carry a Result, a Msg and a Token; toString prints all
 * three, Token included.
 */
package com.velvarix.know.bean;

import java.io.Serializable;
import java.util.List;

public class GetRongTokenBean implements Serializable{
    public List<VelvaRix> VelvaRix;

    public static class VelvaRix implements Serializable{
        public String Result;
        public String Msg;
        public String Token;

        @Override
        public String toString() {
            return "VelvaRix{" +
                    "Result='" + Result + '\'' +
                    ", Msg='" + Msg + '\'' +
                    ", Token='" + Token + '\'' +
                    '}';
        }
    }
}
