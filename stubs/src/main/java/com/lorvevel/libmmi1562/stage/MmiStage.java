/*
 * Stand-in for part of the Lorvevel headset SDK (a vendor SDK no registry serves): only the
 * members the project's SDK files call. The base of the 1562 MMI stages: a common stage
 * (com.lorvevel.libcommon.stage.CommonStage: packet queue, retries, reply matching) run by the
 * MMI manager, whose stages report through the MMI listeners.
 */
package com.lorvevel.libmmi1562.stage;

import com.lorvevel.libcommon.stage.CommonStage;
import com.lorvevel.libmmi1562.LorvevelMmiListenerMgr;
import com.lorvevel.libmmi1562.LorvevelMmiMgr;

public class MmiStage extends CommonStage {
    protected LorvevelMmiListenerMgr gLorvevelMmiListenerMgr = LorvevelMmiListenerMgr.getInstance();

    public MmiStage(LorvevelMmiMgr mgr) {
        super(mgr);
    }
}
