/*
 * Limiters linked through an optional parent, where each call walks toward the root: applyLimit
 * and propagateFlag are forwarded upward, getMaxLimit reports the parent's value, and isSatisfied
 * needs every ancestor satisfied before this limiter's own check.
 */
package unnamed;

public abstract class ChainedLimiter {
    public ChainedLimiter parent;

    public ChainedLimiter(ChainedLimiter parent) {
        this.parent = parent;
    }

    public ChainedLimiter() {
    }

    public void applyLimit(int limit) {
        ChainedLimiter parent = this.parent;
        if (parent != null) {
            parent.applyLimit(limit);
        }
    }

    public int getMaxLimit() {
        ChainedLimiter parent = this.parent;
        // With no parent this gives Integer.MAX_VALUE, and taking the min against
        // Integer.MAX_VALUE never changes a parent's value.
        return Math.min(Integer.MAX_VALUE, parent != null ? parent.getMaxLimit() : Integer.MAX_VALUE);
    }

    public abstract boolean isSelfSatisfied();

    public final boolean isSatisfied() {
        ChainedLimiter parent = this.parent;
        if (parent != null ? !parent.isSatisfied() : false) {
            return false;
        }
        return isSelfSatisfied();
    }

    public void propagateFlag(boolean flag) {
        ChainedLimiter parent = this.parent;
        if (parent != null) {
            parent.propagateFlag(flag);
        }
    }
}
