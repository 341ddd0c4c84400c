/*
 * A DevicePresenter for BleScanListener that reports device type 4.
 */
package unnamed;

import android.content.Context;

public class SpanGridView extends DevicePresenter<BleScanListener>
{
    public SpanGridView(final Context context) {
        super(context);
    }
    
    @Override
    public int getDeviceType() {
        return 4;
    }
}
