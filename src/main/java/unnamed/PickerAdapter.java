/*
 * Adds no members of its own; all behavior is inherited.
 */
package unnamed;

public class PickerAdapter extends jm<ol2> {
}
