/*
 * Options type whose static factories each start from a new LoadOptions and set one value through
 * the base class's with-methods.
 */
package unnamed;

public class LoadOptions extends BaseOptions<LoadOptions> {

    public static LoadOptions ofClass(Class<?> cls) {
        return new LoadOptions().withClass(cls);
    }

    public static LoadOptions ofLoadStrategy(LoadStrategy strategy) {
        return new LoadOptions().withLoadStrategy(strategy);
    }


    public static LoadOptions ofCacheKey(CacheKey cacheKey) {
        return new LoadOptions().withCacheKey(cacheKey);
    }

    /**
     * Needs the other object to be a LoadOptions and to pass the base comparison; hashCode stays
     * the base one, so equal options hash alike.
     */
    @Override
    public boolean equals(Object other) {
        return other instanceof LoadOptions
                && super.equals(other);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
