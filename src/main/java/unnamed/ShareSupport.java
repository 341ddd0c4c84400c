package unnamed;

/**
 * Declares no members; all behavior comes from ShareBase.
 */
public class ShareSupport extends ShareBase {
}
