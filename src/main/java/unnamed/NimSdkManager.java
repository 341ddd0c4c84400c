/*
 * Process-wide holder for the NIM SDK's setup and status checks. The single instance is created
 * through InstanceHolder the first time getInstance runs. initSdk starts the SDK at most once per
 * instance. It starts it directly in the main process and on an AppExecutors executor in any
 * other. The status methods query NIMClient.getStatus on each call.
 */
package unnamed;

import android.content.Context;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusCode;

public class NimSdkManager {

    public static final class InstanceHolder {
        public static final NimSdkManager instance = new NimSdkManager();
    }

    public volatile boolean sdkInitialized;

    public static NimSdkManager getInstance() {
        return InstanceHolder.instance;
    }

    public void configure(Context context, SDKOptions options) {
        NIMClient.config(context, null, options);
    }

    public void initSdk() {
        if (!sdkInitialized) {
            // The flag is set before initSDK runs, so in a non-main process isSdkInitialized can
            // return true before the executor task has run.
            sdkInitialized = true;

            if (AppVersionUtil.isMainProcess()) {
                NIMClient.initSDK();
            } else {
                AppExecutors.getInstance().getExecutor().execute(NIMClient::initSDK);
            }
        }
    }

    public boolean isSdkInitialized() {
        return sdkInitialized;
    }

    /**
     * True for any status other than LOGINED or LOGINING, so a login in progress counts as logged
     * in.
     */
    public boolean isNotLoggedIn() {
        final StatusCode status = NIMClient.getStatus();
        return StatusCode.LOGINED != status && StatusCode.LOGINING != status;
    }

    /**
     * True for every status except UNLOGIN.
     */
    public boolean hasSessionState() {
        return StatusCode.UNLOGIN != NIMClient.getStatus();
    }

    public NimSdkManager() {
    }
}
