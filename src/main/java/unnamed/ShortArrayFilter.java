/*
 * A contract for filters that map a short array to a short array, with an init hook.
 */
package unnamed;

public interface ShortArrayFilter {
    void init();

    short[] filter(short[] data);
}
