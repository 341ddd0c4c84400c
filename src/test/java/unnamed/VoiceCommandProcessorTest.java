/*
 * Feeds lists of recognized text to VoiceCommandProcessor.selectCandidate and checks which command
 * class the returned selection holds, or that null comes back when nothing matches. The boolean
 * argument is false with the Chinese phrases and true with the English one.
 */
package unnamed;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

/** The voice assistant's matching of recognized text to a command. */
@RunWith(RobolectricTestRunner.class)
public class VoiceCommandProcessorTest {

    /**
     * One processor, built on the Robolectric application, serves both tests.
     */
    private final VoiceCommandProcessor processor =
            new VoiceCommandProcessor((Application) RuntimeEnvironment.getApplication());

    @Test
    public void spokenTextPicksItsCommand() {
        VoiceCommandProcessor.CandidateSelection zh =
                processor.selectCandidate(Collections.singletonList("打开左转灯"), false);
        assertTrue(zh.getCommand() instanceof LeftTurnLightCommand);
        // a greeting and punctuation are stripped; the blank candidate is dropped
        VoiceCommandProcessor.CandidateSelection en =
                processor.selectCandidate(Arrays.asList(" ", "Hello, switch to gear 5!"), true);
        assertTrue(en.getCommand() instanceof AssistanceLevelGear5Command);
    }

    @Test
    public void unknownTextMatchesNothing() {
        assertNull(processor.selectCandidate(Collections.singletonList("今天天气怎么样"), false));
        // Text made only of full-width punctuation also gives null, just like a phrase that names
        // no known command.
        assertNull(processor.selectCandidate(Collections.singletonList("，。！"), false));
    }
}
