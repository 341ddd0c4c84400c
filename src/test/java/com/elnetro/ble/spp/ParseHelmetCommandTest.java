/*
 * Checks ParseHelmetCommand on hex frames. A dynamic HelmetAction proxy records each handler call
 * as its name plus its arguments. parse() clears the record and feeds one frame, so each result
 * holds only that frame's calls, and an empty list means the frame was rejected. The parser keeps
 * state between frames: the first half of a split status report is joined only with the frame
 * right after it.
 */
package com.elnetro.ble.spp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elnetro.ble.HelmetAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The helmet reply parser: well-formed frames reach the helmet's handler, malformed ones don't. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ParseHelmetCommandTest {
    private final List<String> calls = new ArrayList<>();
    /**
     * The proxy returns null, so it can only stand in for HelmetAction methods that return void or
     * an object.
     */
    private final ParseHelmetCommand parser = new ParseHelmetCommand((HelmetAction) Proxy.newProxyInstance(
            HelmetAction.class.getClassLoader(), new Class<?>[]{HelmetAction.class},
            (proxy, method, args) -> {
                calls.add(method.getName() + (args == null ? "" : Arrays.toString(args)));
                return null;
            }));

    /**
     * Returns the shared list itself, so each result must be checked before the next parse clears
     * it.
     */
    private List<String> parse(String frame) {
        calls.clear();
        parser.parseCommand(null, frame);
        return calls;
    }

    @Test
    public void deviceInfoNeedsItsExactLength() {
        // Length byte 09 matches the 18 hex digits (9 bytes) that follow. 0A claims one byte more,
        // and a trailing FF adds one byte, so neither is reported.
        assertEquals(Arrays.asList("onDeviceInfo[012024110510210561]"), parse("55AA8009012024110510210561"));
        assertEquals(Arrays.asList(), parse("55AA800A012024110510210561"));
        assertEquals(Arrays.asList(), parse("55AA8009012024110510210561FF"));
    }

    @Test
    public void lightStateNeedsModeAndBrightness() {
        // Mode 01 and brightness 64 hex (100) give evo21LightMode(1, 100). Without the brightness
        // byte, nothing is reported.
        assertEquals(Arrays.asList("evo21LightMode[1, 100]"), parse("55AAC7010164"));
        assertEquals(Arrays.asList(), parse("55AAC70101"));
    }

    @Test
    public void twelveCharLightAdaptationReplyIsReported() {
        // The final byte decides the flag: 01 reports true and 00 reports false.
        assertEquals(Arrays.asList("lightAdaptationStatus[true]"), parse("55AA15020101"));
        assertEquals(Arrays.asList("lightAdaptationStatus[false]"), parse("55AA15020100"));
    }

    @Test
    public void splitStatusReportIsJoinedOnlyFromItsNextFrame() {
        // The first half alone reports nothing. Joined with the frame right after it, it yields
        // exactly one report carrying fields from both halves.
        assertEquals(Arrays.asList(), parse("55AAEA0C0001000103025A"));
        List<String> joined = parse("000003E8000102");
        assertEquals(1, joined.size());
        assertTrue(joined.get(0), joined.get(0).startsWith("smartHelmetReportCommand[DH01LSettings{packageType=01"));
        assertTrue(joined.get(0), joined.get(0).contains("battery=5A, pressure=000003E8"));

        // Any other frame in between drops the pending half, so the continuation alone is then
        // rejected.
        parse("55AAEA0C0001000103025A");
        parse("55AA04005A");
        assertEquals(Arrays.asList(), parse("000003E8000102"));
    }
}
