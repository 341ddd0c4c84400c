package unnamed;

import com.bumptech.glide.load.EncodeStrategy;

/**
 * An encoder for held resources that also picks an encode strategy based on the options.
 */
public interface EncodeStrategyEncoder<T> extends DataEncoder<ResourceHolder<T>> {

    /**
     * Returns the {@link EncodeStrategy} that should be used to encode the resource.
     */
    EncodeStrategy getEncodeStrategy(EngineOptions options);
}
