/*
 * Gives a particle a uniform random value in [min, max). For example, min 2, max 5 and nextFloat
 * 0.5 give 3.5.
 */
package unnamed;

import java.util.Random;

/**
 * 随机单个值
 */
public class RandomFloatRange implements RandomShuffler {

    public float min;
    public float max;

    public RandomFloatRange(float min, float max) {
        this.min = min;
        this.max = max;
    }

    @Override
    public void shuffle(Particle p, Random rnd) {
        p.value = rnd.nextFloat() * (max - min) + min;
    }
}
