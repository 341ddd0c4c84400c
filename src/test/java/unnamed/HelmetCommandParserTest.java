/*
 * Feeds hex frames to HelmetCommandParser and records each call its listener receives, as the
 * method name plus the argument list. The listener is a dynamic proxy of HelmetEventListener, so
 * every listener method is captured without writing an implementation. Each test compares the
 * recorded sequence for a batch of frames with the expected one.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The newer helmet parser: its intercom, camera and key reports reach the helmet links' handlers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HelmetCommandParserTest {
    private final List<String> calls = new ArrayList<>();
    /**
     * The proxy returns null for every method. This works for void methods; a primitive return
     * type would make the unboxing throw.
     */
    private final HelmetCommandParser parser = new HelmetCommandParser((HelmetEventListener) Proxy.newProxyInstance(
            HelmetEventListener.class.getClassLoader(), new Class<?>[]{HelmetEventListener.class},
            (proxy, method, args) -> {
                // Arguments are shown with Arrays.toString, and a call without arguments records
                // just its name, for example "onCameraDown".
                calls.add(method.getName() + (args == null ? "" : Arrays.toString(args)));
                return null;
            }));

    private List<String> parse(String... frames) {
        // The list is cleared so each parse call returns only the calls from its own frames.
        calls.clear();
        parser.context = RuntimeEnvironment.getApplication();
        // The frames are parsed in the given order, with null as the first argument.
        for (String frame : frames) parser.parseCommand(null, frame);
        return calls;
    }

    @Test
    public void intercomAndCameraReports() {
        assertEquals(Arrays.asList("onIntercomEnter[false, true]", "onIntercomEnter[true, false]", "onIntercomSearch[true]"),
                parse("55AAEF0100", "55AAF601FF", "55AAF50100"));
        assertEquals(Arrays.asList("onVideoFormat[true]", "onMc1HeadphonesState[01]", "onIntercomStatus[02]"),
                parse("55AAE70100", "55AAEE0101", "55AAF40102"));
    }

    @Test
    public void keysAndStates() {
        assertEquals(Arrays.asList("onClickDown[1]", "onClickDown[2]", "onCameraDown", "onTalkUp"),
                parse("55AA0AA2A0000105", "55AA0AA2A0000125", "55AA0AA2A0000102", "55AA0AA2A000012D"));
        assertEquals(Arrays.asList("onGenericState[true]", "onLightAdaptationState[true]"),
                parse("55AA350101", "55AA1503010102"));
    }
}
