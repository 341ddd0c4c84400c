package unnamed;

/**
 * The common base of the app's callback interfaces (ads, player, upload, status): it adds no
 * callback of its own.
 */
public interface AdBaseListener {
}
