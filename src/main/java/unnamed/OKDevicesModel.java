package unnamed;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import com.melvivan.model.DeviceModel;
import com.melvivan.model.LTSModel;

/**
 * Keeps the LTS21 headset's DeviceModel in step with what the headset reports: registered with
 * BleClient as its voice listener when DeviceManager is made. The link counts as up from
 * onDeviceReady; each reading lands in the model's LTSModel and listeners are told of the change.
 * With no LTS21 model (or no LTSModel in it) a report is dropped.
 */
public class OKDevicesModel implements VoiceListener {

    public OKDevicesModel() {
        BleClient.getInstance().setVoiceListener(this);
    }

    private static DeviceModel device() {
        return DeviceManager.getInstance().getLts21Device();
    }

    private static LTSModel lts() {
        DeviceModel model = device();
        return model != null ? model.mLTSModel : null;
    }

    private static void changed() {
        DeviceManager.getInstance().dispatchBleReady();
    }

    private static void setConnected(boolean connected) {
        DeviceModel model = device();
        if (model != null) {
            model.isConn = connected;
        }
    }

    @Override
    public void onConnected() {
    }

    @Override
    public void onDisconnecting() {
    }

    @Override
    public void onDisconnected() {
        setConnected(false);
    }

    @Override
    public void onLinkLoss() {
        setConnected(false);
    }

    @Override
    public void onServicesReady(boolean optionalServicesFound) {
    }

    @Override
    public void onUnsupportedService() {
    }

    @Override
    public void onDeviceReady() {
        setConnected(true);
    }

    @Override
    public void onBatteryLevel(int level) {
    }

    @Override
    public void onCharacteristicData(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
    }

    @Override
    public void onError(String message, int errorCode) {
        setConnected(false);
    }

    /** Both sides are stored before one change notice. */
    @Override
    public void onEarBattery(int left, int right) {
        LTSModel model = lts();
        if (model != null) {
            model.lBatteryVal = left;
            model.rBatteryVal = right;
            changed();
        }
    }

    @Override
    public void onVersionInfo(String dataHex, String leftSoftware, String leftHardware, String rightSoftware, String rightHardware) {
        LTSModel model = lts();
        if (model != null) {
            model.lSv = leftSoftware;
            model.lHv = leftHardware;
            model.rSv = rightSoftware;
            model.rHv = rightHardware;
            changed();
        }
    }

    @Override
    public void onJetNotConnected() {
    }

    @Override
    public void onJetBattery(int battery) {
    }

    @Override
    public void onFindAlertState(int left, int right) {
        LTSModel model = lts();
        if (model != null) {
            model.recoveryLState = left;
            model.recoveryRState = right;
            changed();
        }
    }

    @Override
    public void onAutoPowerOffRead(String state) {
        onAutoPowerOffSet(state);
    }

    /** The minutes come as hex. */
    @Override
    public void onAutoPowerOffSet(String state) {
        LTSModel model = lts();
        if (model != null) {
            model.autoClose = Integer.parseInt(state, 16);
            changed();
        }
    }

    @Override
    public void onAutoAnswer(String state) {
        LTSModel model = lts();
        if (model != null) {
            model.autoAnswer = Integer.parseInt(state, 16);
            model.tempAnswerHexVal = null;
            changed();
        }
    }

    @Override
    public void onSoundEffectRead(String state) {
        LTSModel model = lts();
        if (model != null) {
            for (LTSModel.SoundEffect effect : LTSModel.SoundEffect.values()) {
                if (effect.getHexValue().equals(state)) {
                    model.mSoundEffect = effect;
                    changed();
                    break;
                }
            }
        }
    }

    @Override
    public void onSoundEffectSet(boolean success) {
        changed();
    }

    @Override
    public void onPromptToneRead(String state) {
        LTSModel model = lts();
        if (model != null) {
            model.beep = Integer.parseInt(state, 16);
            changed();
        }
    }

    @Override
    public void onPromptToneSet(boolean success) {
    }

    @Override
    public void onFactoryReset(boolean success) {
    }

    @Override
    public void onSceneRead(String state) {
        onSceneSet(state);
    }

    @Override
    public void onSceneSet(String state) {
        LTSModel model = lts();
        if (model != null) {
            for (LTSModel.SceneType scene : LTSModel.SceneType.values()) {
                if (scene.getHexValue().equals(state)) {
                    model.mSceneType = scene;
                    changed();
                    break;
                }
            }
        }
    }

    @Override
    public void onLanguageRead(String state) {
        onLanguageSet(state);
    }

    @Override
    public void onLanguageSet(String state) {
        LTSModel model = lts();
        if (model != null) {
            for (LTSModel.LanguageType language : LTSModel.LanguageType.values()) {
                if (language.getHexValue().equals(state)) {
                    model.mLanguageType = language;
                    changed();
                    break;
                }
            }
        }
    }

    @Override
    public void onSerialNumber(String snHex, String sn) {
        LTSModel model = lts();
        if (model != null) {
            model.snCode = sn;
            changed();
        }
    }
}
