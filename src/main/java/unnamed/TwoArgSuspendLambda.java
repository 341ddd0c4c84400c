/*
 * Fixes SuspendLambda2's first constructor argument at 2 and forwards dataParam unchanged.
 */
package unnamed;

public class TwoArgSuspendLambda extends SuspendLambda2 {
    public TwoArgSuspendLambda(DataParam dataParam) {
        super(2, dataParam);
    }
}
