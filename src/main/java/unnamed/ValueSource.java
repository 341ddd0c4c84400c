/*
 * Interface for any supplier that yields a SourceValue on each get call.
 */
package unnamed;

public interface ValueSource {
    SourceValue get();
}
