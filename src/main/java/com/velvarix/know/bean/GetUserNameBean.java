/*
 * Wraps a VelvaRix list pairing a UID with a UserName.
 */
package com.velvarix.know.bean;

import java.io.Serializable;
import java.util.List;

public class GetUserNameBean implements Serializable {
    public List<VelvaRix> VelvaRix;

    public static class VelvaRix implements Serializable{
        public String UID;//	用户ID
        public String UserName;//  用户昵称（可以包含用户地理位置信息）
    }
}
