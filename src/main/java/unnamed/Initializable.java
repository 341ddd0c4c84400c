/*
 * Declares a single no-argument initialize hook that implementers use to run setup.
 */
package unnamed;

public interface Initializable {
    void initialize();
}
