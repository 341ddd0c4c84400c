/*
 * Stand-in for part of the Lorvevel headset SDK (a vendor SDK no registry serves): only the
 * members the project's SDK files call. The 1562 MMI manager: runs the project's MMI stages
 * (com.lorvevel.libmmi1562.stage) one after another over a host, as the common manager does.
 */
package com.lorvevel.libmmi1562;

import com.lorvevel.libcommon.LorvevelCommonMgr;
import com.lorvevel.liblinker.host.AbstractHost;

public class LorvevelMmiMgr extends LorvevelCommonMgr {
    public LorvevelMmiMgr(AbstractHost host) {
        super(host);
    }
}
