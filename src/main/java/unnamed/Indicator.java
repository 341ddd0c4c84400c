/*
 * Contract for a progress display that can be updated, shown or hidden, and removed.
 */
package unnamed;

public interface Indicator {
    void setProgress(int progress);

    void remove();

    void setVisible(boolean visible);
}
