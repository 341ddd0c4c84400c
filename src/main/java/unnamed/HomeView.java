package unnamed;

import com.melvivan.entities.CommMsg;
import com.melvivan.presenter.IView;

/**
 * What HomePresenter asks the home screen to do: the app-update prompts, push-opened pages, device
 * events (helmet loss, headset failures) and the services that follow a connected device.
 */
public interface HomeView extends IView {
    void onReady();

    void onNewVersionAvailable(boolean showTips, long versionCode, String lastAppVersion);

    void onUpdateAvailable(String url, String tip, long tickTime);

    void onForceUpdate(String downloadUrl, String tips);

    void onOpenWebView(String url);

    void onFacebookMerge(String fbToken);

    void triggerHelmetLossEvent();

    void onPageTypeSelected(CommMsg.PageType pageType);

    void handlePendingSosEvent();

    void startBluetoothService();

    void stopBluetoothService();

    void startLossService();

    void stopLossService();

    void onHeadsetConnectFail(int size);

    void notifyBadgeEvent(String id, String title, String thum);
}
