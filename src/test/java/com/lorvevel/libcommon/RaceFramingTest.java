/*
 * Drives the SDK's RACE command and stage classes against a StandInHeadset. The anonymous host's
 * write hands each outgoing frame to the headset, and the headset's replies come back through the
 * host's onBytesReceived, so each request is answered inside the test. One test runs the
 * available-destination stage and checks what a recording listener hears. The other wraps a
 * RaceCmdWriteNv in a relay pass to the partner and checks which of the headset's stores received
 * it.
 */
package com.lorvevel.libcommon;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorvevel.libbase.RaceCommand.packet.mmi.RaceCmdWriteNv;
import com.lorvevel.libbase.relay.Dst;
import com.lorvevel.libbase.relay.RaceCmdRelayPass;
import com.lorvevel.libcommon.stage.CommonStageGetAvaDst;
import com.lorvevel.liblinker.host.AbstractHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import standin.device.StandInHeadset;

/** LTS21 RACE frames built by the SDK's commands and stages, answered by the stand-in headset. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RaceFramingTest {
    private final StandInHeadset headset = new StandInHeadset("LTS21", "C0:33:00:00:00:07");
    private final AbstractHost host = new AbstractHost() {
        @Override
        protected void write(byte[] raw) {
            // Replies are fed straight back into this same host, so it sees the headset's answer
            // to every frame it writes.
            headset.receive(raw, this::onBytesReceived);
        }
    };

    @Test
    public void availableDestinationStageFindsThePartner() {
        List<String> heard = new ArrayList<>();
        LorvevelCommonListenerMgr.getInstance().addListener("test", (LorvevelCommonListener) Proxy.newProxyInstance(
                LorvevelCommonListener.class.getClassLoader(), new Class<?>[]{LorvevelCommonListener.class},
                (proxy, method, args) -> {
                    // Records each callback as its name followed by its arguments in
                    // Arrays.toString form, e.g. onNotifyAvailableDstId[5, 7]; a call with no
                    // arguments has args null and records only the name.
                    heard.add(method.getName() + (args == null ? "" : java.util.Arrays.toString(args)));
                    return null;
                }));
        LorvevelCommonMgr mgr = new LorvevelCommonMgr(host);
        CommonStageGetAvaDst stage = new CommonStageGetAvaDst(mgr);
        mgr.addStage(stage);

        assertTrue(stage.isRespStatusSuccess());
        // The destination notice must arrive before the stage's success callback.
        assertEquals("onNotifyAvailableDstId[5, 7]", heard.get(0));
        assertEquals("OnRespSuccess[CommonStageGetAvaDst]", heard.get(1));
        LorvevelCommonListenerMgr.getInstance().removeListener("test");
    }

    @Test
    public void relayedNvWriteReachesThePartner() {
        Dst partner = new Dst();
        partner.Type = StandInHeadset.PARTNER_DST_TYPE;
        partner.Id = headset.partnerId;
        byte[] name = "LTS21-R".getBytes(StandardCharsets.UTF_8);
        // The write command travels inside the relay pass addressed to the partner Dst, so the
        // checks below expect it stored on the partner and nothing on the agent.
        host.sendToScheduler(new RaceCmdRelayPass(partner, new RaceCmdWriteNv(0xF203, name))::getRaw);

        assertArrayEquals(name, headset.partnerNv.get(0xF203));
        assertTrue(headset.agentNv.isEmpty());
    }
}
