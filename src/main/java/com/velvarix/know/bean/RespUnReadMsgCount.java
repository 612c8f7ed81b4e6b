/*
 * Reads an unread message count from a reply whose VelvaRix list should hold exactly one entry,
 * whose Count is an int.
 */
package com.velvarix.know.bean;

import com.velvarix.know.utils.CListUtil;

import java.io.Serializable;
import java.util.List;

public class RespUnReadMsgCount implements Serializable {

    public List<VelvaRix> VelvaRix;

    public int getUnReadMsgCount () {

        int unReadMsgCount = 0;

        // Any size other than one, such as an empty or two-entry list, leaves the result at 0.
        if (CListUtil.getSize(VelvaRix) == 1) {

            unReadMsgCount = VelvaRix.get(0).Count;
        }

        return unReadMsgCount;
    }

    public static class VelvaRix implements Serializable {

        public int Count;
    }
}
