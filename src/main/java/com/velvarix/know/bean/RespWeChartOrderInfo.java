/*
 * Interprets an order reply whose VelvaRix list is expected to hold exactly one entry. isSuccess
 * parses that entry's Result; getErrorMsg gives Msg or a fixed fallback text only on failure;
 * getOrderID gives OrderID only on success. Each method checks the list size again itself, so a
 * list of any other size counts as failure.
 */
package com.velvarix.know.bean;

import com.velvarix.know.utils.CListUtil;
import com.velvarix.know.utils.StringUtil;

import java.io.Serializable;
import java.util.List;

public class RespWeChartOrderInfo implements Serializable {

    public List<VelvaRix> VelvaRix;

    public boolean isSuccess () {

        boolean bResult = false;

        if (CListUtil.getSize(VelvaRix) == 1) {

            bResult = StringUtil.parseBoolean(VelvaRix.get(0).Result);
        }

        return bResult;
    }

    public String getErrorMsg () {

        String ErrorMsg = null;

        // A successful reply returns null here rather than an empty message.
        if (!isSuccess()) {

            if (CListUtil.getSize(VelvaRix) == 1) {

                boolean bResult = StringUtil.parseBoolean(VelvaRix.get(0).Result);

                if (!bResult) {

                    ErrorMsg = VelvaRix.get(0).Msg;
                }
            }

            // Covers an empty Msg as well as a list not of size one, so a failure always returns
            // some text.
            if (StringUtil.isEmpty(ErrorMsg)) {

                ErrorMsg = "获取数据失败";
            }
        }

        return ErrorMsg;
    }

    public String getOrderID () {

        String OrderID = null;

        // Null comes back whenever isSuccess is false, even if OrderID is filled in.
        if (isSuccess()) {

            if (CListUtil.getSize(VelvaRix) == 1) {

                OrderID = VelvaRix.get(0).OrderID;
            }
        }

        return OrderID;
    }

    public static class VelvaRix implements Serializable {

        public String Result;
        public String OrderID;
        public String Msg;
    }
}
