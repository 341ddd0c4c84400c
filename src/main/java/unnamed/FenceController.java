package unnamed;

/** What GeoFenceManager asks of the fence service: drop every fence, or stop fencing. */
public interface FenceController {
    void resetFences();

    void destroy();
}
