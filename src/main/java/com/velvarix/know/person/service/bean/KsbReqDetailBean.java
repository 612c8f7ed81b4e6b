/*
 * Serializable data holder: one public list of nested entries, each with four public string
 * fields, Name, Status, Desc and Step.
 */
package com.velvarix.know.person.service.bean;

import java.io.Serializable;
import java.util.List;

public class KsbReqDetailBean implements Serializable {

    public List<VelvaRix> VelvaRix;

    public static class VelvaRix implements Serializable {
        public String Name;
        public String Status;
        public String Desc;
        public String Step;
    }

}
