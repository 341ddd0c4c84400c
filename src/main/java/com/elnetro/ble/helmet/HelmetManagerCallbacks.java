package com.elnetro.ble.helmet;

import android.bluetooth.BluetoothDevice;

import com.elnetro.ble.BleManagerCallbacks;
import com.elnetro.ble.data.DH01LSettings;
import com.elnetro.ble.data.MC1AllSettings;

/**
 * Events the helmet reports to the app: the SN code, DFU entry, heart rate support and values,
 * paired headset address and device, loss and fall alarms, and settings snapshots. Every method
 * returns void, so nothing goes back to the helmet through these calls.
 */
public interface HelmetManagerCallbacks extends BleManagerCallbacks {

    /**
     * 获取SN码。
     *
     * @param sn sn码
     */
    void onGetSnCode(String sn);

    /**
     * 进入dfu模式
     */
    void startDfuMode();

    /**
     * 智能盔中是否支持测量心率
     *
     * @param isSupported 是否支持
     */
    void onHRSupported(boolean isSupported);

    /**
     * 智能盔测量心率值。
     *
     * @param heartRate 心率值
     */
    void onHRValueReceived(int heartRate);

    /**
     * 查看配对头盔MAC地址
     *
     * @param addr 配对头盔MAC地址
     */
    void onFindHeadsetAddress(String addr);


    /**
     * 丢失提醒
     */
    void onLossEvent();

    /**
     * 摔倒事件
     */
    void onFallDownEvent();

    /**
     * 取消摔倒提醒
     */
    void onFallDownCancelEvent();

    /**
     * 自动开机状态。
     *
     * @param enable true 打开自动开机。
     */
    void onAutoBootStateEvent(boolean enable);

    /**
     * 头盔: 汇报DH01L所有设置状态。
     *
     * @param settings dh01l 设置类
     */
    void smartHelmetReportSettings(DH01LSettings settings);

    /**
     * 接收到头盔上设置的亮度的回复。
     *
     * @param isSuccess 是否设置亮度成功
     */
    void lightAdaptationStatus(boolean isSuccess);

    /**
     * 切换智能语音助手
     */
    void onVoiceAssistantState(boolean enable);

    /**
     * 反馈头盔上执行额切换语音助手的结果
     */
    void updateVoiceAssistantResult(boolean enable);

    /**
     * 发现头盔有配对头盔
     *
     * @param device ble 头盔配对设备
     */
    void onBleHelmetHeadsetDevice(BluetoothDevice device);

    /**
     * 通过ble反馈MC1设备的所有参数开关状态。
     *
     * @param settings data
     */
    void onMC1AllSettings(MC1AllSettings settings);
}
