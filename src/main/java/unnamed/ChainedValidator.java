package unnamed;

public abstract class ChainedValidator {
    public ChainedValidator parent;

    public ChainedValidator(ChainedValidator parent) {
        this.parent = parent;
    }

    public ChainedValidator() {
    }

    /**
     * Hands the value up the chain. At the root nothing happens unless a subclass overrides this.
     */
    public void propagateInt(int totalBodySize) {
        ChainedValidator chainedValidator = this.parent;
        if (chainedValidator != null) {
            chainedValidator.propagateInt(totalBodySize);
        }
    }

    // Smallest limit along the parent chain; unlimited when there is no parent.
    public int getLimit() {
        ChainedValidator chainedValidator = this.parent;
        return Math.min(Integer.MAX_VALUE, chainedValidator != null ? chainedValidator.getLimit() : Integer.MAX_VALUE);
    }

    /**
     * Forwards the flag up the chain the same way propagateInt does.
     */
    public void propagateFlag(boolean previousLimitExists) {
        ChainedValidator chainedValidator = this.parent;
        if (chainedValidator != null) {
            chainedValidator.propagateFlag(previousLimitExists);
        }
    }

    // Allowed only when every parent allows it and this level's own check passes.
    public final boolean isAllowed() {
        ChainedValidator chainedValidator = this.parent;
        // Parents are checked first. A failing parent short-circuits the check, so this level's
        // checkSelf is never called.
        if ((chainedValidator != null ? !chainedValidator.isAllowed() : false) || !checkSelf()) {
            return false;
        }
        return true;
    }

    public abstract boolean checkSelf();
}
