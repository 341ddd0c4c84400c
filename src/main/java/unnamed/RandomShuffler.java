/*
 * Single-method callback that shuffles a Particle with a caller-supplied Random.
 */
package unnamed;

import java.util.Random;

public interface RandomShuffler {
    void shuffle(Particle particle, Random random);
}
