/*
 * Callbacks that drive the target object. Recoverable and final failures pass target field m or k
 * respectively to updateState and to t, then call h on x(). Ready calls y, and cancel sets the
 * complete code to 0 before calling y.
 */
package unnamed;

import com.amap.api.mapcore.util.al;

public final class LocationStateHandler extends StateHandler {
    public LocationStateHandler(al handler) {
        super(1, handler);
    }

    @Override
    public final void onRecoverable(int code) {
        this.updateState(this.target.m);
        this.target.t(this.target.m);
        this.target.x().h();
    }

    @Override
    public final void onReady() {
        target.y();
    }

    @Override
    public final void onCancelled() {
        target.setCompleteCode(0);
        target.y();
    }

    @Override
    public final void onFinalFailure() {
        this.updateState(this.target.k);
        this.target.t(this.target.k);
        this.target.x().h();
    }
}
