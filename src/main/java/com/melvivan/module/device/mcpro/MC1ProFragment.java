/*
 * Drives the control page for an MC1 or MC1 Pro helmet. It reads optional scan data from the
 * arguments, then either asks the activity-scoped DeviceViewModel to connect or shows the helmet
 * already cached by DeviceManager. Connection-state changes observed from the view model refresh
 * the name, the battery icon and the function list, while a cancellable spinner covers the
 * connecting phase. Taps on function rows are routed by item id to other activities, to selection
 * dialogs, or to fixed hex strings passed to viewModel.renameDevice, usually followed by a status
 * refresh string. A broadcast receiver that lives as long as the fragment feeds the intercom state
 * into the shared settings after a one-second delay.
 */
package com.melvivan.module.device.mcpro;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterInside;
import com.elnetro.ble.ScanResultData;
import com.elnetro.ble.data.MC1AllSettings;
import com.melvivan.R;
import com.melvivan.databinding.FragmentMc1ProLayoutBinding;
import com.melvivan.model.DeviceConnectState;
import com.melvivan.model.DeviceFuncItem;
import com.melvivan.model.DeviceModel;
import com.melvivan.module.base.BaseFragment;
import com.melvivan.module.device.DeviceCommActivity;
import com.melvivan.module.device.DeviceInfoActivity;
import com.melvivan.module.device.lts.dialog.LTSFuncDialog;
import com.melvivan.module.device.lts.dialog.LtsFuncAdapter;
import com.melvivan.module.device.mcpro.adapter.DeviceFuncAdapter;
import com.melvivan.module.device.scooter.ScManager;
import com.melvivan.module.device.viewmodel.DeviceViewModel;
import com.melvivan.widget.dialog.CommAlertDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.DeviceManager;
import unnamed.DebugLog;
import com.melvivan.utils.SafeOnClickListener;
import unnamed.FuncItemClickListener;

/**
 * Helmet MC1
 */
public class MC1ProFragment extends BaseFragment {
    /**
     * Set in initData and cleared in onDestroyView, so any code that can run after the view is
     * gone, such as a delayed intercom update, has to check it first.
     */
    public FragmentMc1ProLayoutBinding binding;
    /**
     * Scoped to the activity, so other pages of the same activity share this device model and
     * connection state.
     */
    public DeviceViewModel viewModel;
    public DeviceFuncAdapter funcAdapter;
    /**
     * Non-null only when the arguments carried "scan_data"; initBar uses it to decide between
     * connecting and showing the cached helmet.
     */
    public ScanResultData scanResult;
    /**
     * Null whenever no spinner is showing, because dismissConnectingDialog resets it after
     * dismissing.
     */
    public ProgressDialog connectingDialog;
    public ImageView topImage;

    /**
     * The bundle may hold a ScanResultData under "scan_data", which makes initBar start a
     * connection.
     */
    public static MC1ProFragment newInstance(Bundle bundle) {
        MC1ProFragment proFragment = new MC1ProFragment();
        proFragment.setArguments(bundle);
        return proFragment;
    }

    @Override
    public int attachLayoutRes() {
        return R.layout.fragment_mc1_pro_layout;
    }

    @Override
    public boolean isSetupToolbar() {
        return true;
    }

    @Override
    public void initBar() {
        super.initBar();
        //以activity的作用域创建
        viewModel = new ViewModelProvider(requireActivity()).get(DeviceViewModel.class);
        viewModel.registerListeners(requireActivity());
        funcAdapter = new DeviceFuncAdapter(requireActivity(), binding.deviceFuncRv);

        // Tied to the fragment lifecycle. CONNECTED redraws every row in place, DISCONNECTED and
        // DATA_CHANGE rebind the whole list, ERROR only refreshes the header, and CONNECTING opens
        // the spinner. Every other branch closes the spinner or refreshes the header.
        viewModel.getConnectState().observe(this, new Observer<DeviceConnectState>() {
            @Override
            public void onChanged(DeviceConnectState state) {
                if (state == DeviceConnectState.CONNECTED) {
                    dismissConnectingDialog();
                    if (viewModel != null) {
                        DeviceModel model = viewModel.getDeviceModel();
                        updateDeviceInfo(model);
                    }
                    funcAdapter.notifyItemRangeChanged(0, funcAdapter.getItemCount());
                } else if (state == DeviceConnectState.CONNECTING) {
                    showConnectingDialog();
                } else if (state == DeviceConnectState.ERROR) {
                    dismissConnectingDialog();
                    if (viewModel != null) {
                        DeviceModel model = viewModel.getDeviceModel();
                        updateDeviceInfo(model);
                    }
                } else if (state == DeviceConnectState.DISCONNECTED) {
                    dismissConnectingDialog();
                    if (viewModel != null) {
                        DeviceModel model = viewModel.getDeviceModel();
                        updateDeviceInfo(model);
                    }
                    funcAdapter.notifyDataSetChanged();
                } else if (state == DeviceConnectState.DATA_CHANGE) {
                    funcAdapter.notifyDataSetChanged();
                    if (viewModel != null) {
                        DeviceModel model = viewModel.getDeviceModel();
                        updateDeviceInfo(model);
                    }
                }
            }
        });

        // The adapter reports the tapped row's id through onProgress. That id is the same number
        // given to DeviceFuncItem in buildFuncItems and matched by the switch in onFuncItemClick.
        funcAdapter.setFuncItemClickListener(new FuncItemClickListener() {
            @Override
            public void onProgress(int progress) {
                DebugLog.debug("onFuncItemClick========>" + progress);
                onFuncItemClick(progress);
            }
        });

        // The custom divider is added only if the drawable resolves; otherwise the list gets no
        // divider.
        Drawable itemDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.shape_comm_item_divide, null);
        if (itemDrawable != null) {
            //自定义分割线
            DividerItemDecoration divider = new DividerItemDecoration(requireActivity(), RecyclerView.VERTICAL);
            divider.setDrawable(itemDrawable);
            binding.deviceFuncRv.addItemDecoration(divider);
        }
        // With no item animator, the frequent notifyDataSetChanged calls rebind rows without
        // change animations.
        binding.deviceFuncRv.setItemAnimator(null);
        binding.deviceFuncRv.setAdapter(funcAdapter);

        // Only the device name is shown in the header; the edit, SN and signal icons stay hidden.
        binding.deviceNameLayout.editIcon.setVisibility(View.GONE);
        binding.deviceNameLayout.snIcon.setVisibility(View.GONE);
        binding.deviceNameLayout.signalIcon.setVisibility(View.GONE);
        binding.deviceNameLayout.deviceNameTv.setVisibility(View.VISIBLE);

        binding.deviceNameLayout.productNameTv.setText(R.string.elnetro_lts21_device_name);

        // Scan data means a fresh connection: the view model is marked pending, given the scan
        // data, and then told to connect. The observer above reacts to the states that follow.
        if (scanResult != null) {
            //需要连接
            viewModel.setPendingConnect(true);
            viewModel.setScanResultData(scanResult);
            viewModel.connectDevice();
        } else {
            // Without scan data the cached helmet is shown; if there is none, the header keeps its
            // layout defaults and the view model model is left untouched.
            DeviceModel deviceModel = DeviceManager.getInstance().getHelmetDevice();
            if (deviceModel != null) {
                updateDeviceInfo(deviceModel);
                viewModel.setDeviceModel(deviceModel);
            }
        }

        setUnbindClickListener();
        // The list is built here, after viewModel exists, because buildFuncItems asks isMc1Pro.
        funcAdapter.setData(buildFuncItems());

        // The top image is picked by model variant and scaled with CenterInside, so it fits the
        // view without cropping.
        if (viewModel.isMc1Pro()) {
            Glide.with(requireContext()).load("https://cdn.example/mc1-pro-top")
                    .transform(new CenterInside()).into(topImage);
        } else {
            Glide.with(requireContext()).load("https://cdn.example/mc1-top")
                    .transform(new CenterInside()).into(topImage);
        }
    }

    private void dismissConnectingDialog() {
        if (connectingDialog != null) {
            connectingDialog.dismiss();
            connectingDialog = null;
        }
    }

    /**
     * Closes any earlier spinner first, so only one is ever showing. Back cancels it but an
     * outside touch does not, and cancelling disconnects the device and finishes the host
     * activity.
     */
    private void showConnectingDialog() {
        dismissConnectingDialog();

        connectingDialog = new ProgressDialog(getActivity());
        connectingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        connectingDialog.setMessage(getString(R.string.connecting));
        connectingDialog.setCanceledOnTouchOutside(false);
        connectingDialog.setCancelable(true);
        connectingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                DebugLog.error("showConnectingDialog == onCancel");
                if (viewModel != null) {
                    viewModel.disconnectDevice();
                }
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
        connectingDialog.show();
    }

    /**
     * The battery icon starts hidden and is shown only when the model is connected and its
     * settings report a batteryPercent other than -1. For example, a value of 80 shows the icon
     * from ScManager.getBatteryIconRes(80). A null model hides the icon and leaves the name text
     * as it was.
     */
    private void updateDeviceInfo(DeviceModel model) {
        if (model == null) {
            binding.topBatteryIv.setVisibility(View.GONE);
            return;
        }
        binding.deviceNameLayout.deviceNameTv.setText(model.deviceName);//设置名称
        binding.topBatteryIv.setVisibility(View.GONE);
        if (model.isConn) {
            //在电量为正常数值的情况下设置电量信息,显示电量信息
            if (model.mMC1AllSettings != null && model.mMC1AllSettings.batteryPercent != -1) {
                binding.topBatteryIv.setVisibility(View.VISIBLE);
                int resId = ScManager.getBatteryIconRes(model.mMC1AllSettings.batteryPercent);
                binding.topBatteryIv.setImageResource(resId);
            }
        }
    }

    /**
     * The unbind dialog cannot be dismissed by back or by an outside tap, so a button must be
     * chosen. On confirm, a present model is deleted, disconnected and cleared from the
     * DeviceManager cache for its type. The activity then finishes whenever viewModel is non-null,
     * even if there is no model.
     */
    private void setUnbindClickListener() {
        binding.deviceUnbindTv.setOnClickListener(new SafeOnClickListener() {
            @Override
            public void onViewClick(View v) {
                CommAlertDialog dialog = CommAlertDialog.newInstanceFocusable(true);
                dialog.setNegativeText(getString(android.R.string.cancel));
                dialog.setMessage(getString(R.string.device_unbind));
                dialog.setPositiveText(getString(android.R.string.ok));
                dialog.setCancelable(false);
                dialog.setListener(new CommAlertDialog.ButtonListener() {
                    @Override
                    public void onConfirm() {
                        dialog.dismiss();
                        if (viewModel != null) {
                            if (viewModel.getDeviceModel() != null) {
                                //解绑+断开连接
                                viewModel.deleteDevice();
                                viewModel.disconnectDevice();
                                //清除数据缓存
                                DeviceManager.getInstance().clearCache(viewModel.getDeviceType());
                            }
                            //直接关闭activity
                            requireActivity().finish();
                        }
                    }

                    @Override
                    public void onCancel2() {
                        dialog.dismiss();
                    }
                });
                dialog.show(getChildFragmentManager(), "ScanFailDialog");
            }
        });
    }

    /**
     * Ids 1, 3, 5, 6, 23 and 24 are always present, and id 2 goes between 1 and 3 only on the MC1
     * Pro. That gives 6 or 7 rows, within the initial capacity of 8.
     */
    private List<DeviceFuncItem> buildFuncItems() {
        List<DeviceFuncItem> data = new ArrayList<>(8);
        data.add(new DeviceFuncItem(1));
        if (viewModel.isMc1Pro()) {
            data.add(new DeviceFuncItem(2));
        }
        data.add(new DeviceFuncItem(3));
        data.add(new DeviceFuncItem(5));
        data.add(new DeviceFuncItem(6));
        data.add(new DeviceFuncItem(23));
        data.add(new DeviceFuncItem(24));
        return data;
    }

    private void onFuncItemClick(int progress) {
        switch (progress) {
            // This is the intercom row. If intercomConnected is already set it asks whether to
            // exit; otherwise it opens BluetoothIntercomActivity. Nothing happens while the model
            // or its settings are missing.
            case 24:
                DeviceModel deviceModel = viewModel.getDeviceModel();
                if (deviceModel != null) {
                    MC1AllSettings settings = deviceModel.mMC1AllSettings;
                    if (settings != null) {
                        //判断当前是否已经开启了对讲
                        if (settings.intercomConnected) {
                            //如果是已经开启了当前对讲,现在直接停止对讲
                            showExitIntercomDialog();
                        } else {
                            startActivity(new Intent(requireContext(), BluetoothIntercomActivity.class));
                        }
                    }
                }
                break;
            // Opens the info page for the model's typeEnum; a tap before any model exists does
            // nothing.
            case 23:
                if (viewModel != null) {
                    DeviceModel model = viewModel.getDeviceModel();
                    if (model != null) {
                        DeviceInfoActivity.launch(requireContext(), model.typeEnum);
                    }
                }
                break;
            case 1:
                DeviceCommActivity.startLightSettings(requireActivity());
                break;
            case 2:
                DeviceCommActivity.startRecordVideo(requireActivity());
                break;
            // Opens a type-15 selection dialog; the picked item's localSN and type go to
            // sendLtsCommand after the dialog closes.
            case 3:
                LTSFuncDialog dialog = LTSFuncDialog.newInstance(15);
                dialog.setItemClickListener(new LtsFuncAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(String localSN, int type, int progress) {
                        DebugLog.debug("onItemClick==" + localSN + ": type=" + type);
                        dialog.dismiss();
                        sendLtsCommand(type, localSN, progress);
                    }
                });
                dialog.show(getChildFragmentManager(), "LTSFuncDialog");
                break;
            // Same flow with a type-16 dialog.
            case 4:
                LTSFuncDialog autoSosDialog = LTSFuncDialog.newInstance(16);
                autoSosDialog.setItemClickListener(new LtsFuncAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(String localSN, int type, int angle) {
                        DebugLog.debug("onItemClick==" + localSN + ": type=" + type);
                        autoSosDialog.dismiss();
                        sendLtsCommand(type, localSN, angle);
                    }
                });
                autoSosDialog.show(getChildFragmentManager(), "LTSFuncDialog");
                break;
            // Auto-startup toggle: one fixed string is sent when autoStartup is currently nonzero
            // and the other when it is zero. A refresh request follows so the settings pick up the
            // new value. Nothing is sent until settings exist.
            case 5:
                if (viewModel != null) {
                    DeviceModel model = viewModel.getDeviceModel();
                    if (model != null) {
                        if (model.mMC1AllSettings != null) {
                            if (model.mMC1AllSettings.autoStartup != 0) {
                                viewModel.renameDevice("55AACE01010002");
                            } else {
                                viewModel.renameDevice("55AACE01010102");
                            }
                            sendRefreshCommand();
                        }
                    }
                }
                break;
            // Auto-shutdown toggle, using the same pattern keyed on autoShutdown.
            case 6:
                if (viewModel != null) {
                    DeviceModel model = viewModel.getDeviceModel();
                    if (model != null) {
                        if (model.mMC1AllSettings != null) {
                            if (model.mMC1AllSettings.autoShutdown != 0) {
                                viewModel.renameDevice("55AACD0201000002");
                            } else {
                                viewModel.renameDevice("55AACD02010F0002");
                            }
                            sendRefreshCommand();
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void initData() {
        super.initData();
        // Binds from rootView; this must happen before initBar, which dereferences binding
        // throughout.
        binding = FragmentMc1ProLayoutBinding.bind(rootView);
        // The top image is looked up by id separately from the binding.
        topImage = (ImageView) customFindViewById(R.id.f_mc_pro_top_iv);
        setToolbarBackIcon(R.drawable.left_back_icon);
        setToolbarTitle("MC1");
    }

    @Override
    public void beforeInit() {
        super.beforeInit();

        // The cast assumes whatever is stored under "scan_data" is a ScanResultData; a missing key
        // or a null value leaves scanResult null.
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("scan_data")) {
            Serializable object = bundle.getSerializable("scan_data");
            if (object != null) {
                scanResult = (ScanResultData) object;
            }
        }
    }

    /**
     * Builds a fixed prefix, then localSN, then "02": type 15 with localSN "AB" gives
     * "55AA8D0101AB02". Type 16 uses its own prefix, and any other type sends nothing. The refresh
     * request follows each send.
     */
    private void sendLtsCommand(int funcType, String localSN, int data) {
        if (viewModel != null) {
            if (funcType == 15) {
                String command = "55AA8D0101" + localSN + "02";
                viewModel.renameDevice(command);
                sendRefreshCommand();
            } else if (funcType == 16) {
                String command = "55AA900101" + localSN + "02";
                viewModel.renameDevice(command);
                sendRefreshCommand();
            }
        }
    }

    /**
     * Dereferences viewModel without a check, so callers verify it is non-null first.
     */
    private void sendRefreshCommand() {
        //主动请求一次状态
        String command = "55AACF000102";
        viewModel.renameDevice(command);
    }

    /**
     * From Android 13 a runtime receiver must declare whether it is exported. Here it is exported,
     * so the action can arrive from outside this app; older versions use the two-argument call.
     */
    private void registerStateReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("HELMET_BLUETOOTH_MC1_HEADPHONES_STATE");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requireActivity().registerReceiver(stateReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            requireActivity().registerReceiver(stateReceiver, filter);
        }
    }

    private void unregisterStateReceiver() {
        requireActivity().unregisterReceiver(stateReceiver);
    }

    /**
     * Handles the single headphones-state action and forwards its string extra, which may be null,
     * to postIntercomStatus.
     */
    public final BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "HELMET_BLUETOOTH_MC1_HEADPHONES_STATE":
                    String state = intent.getStringExtra("HELMET_BLUETOOTH_MC1_HEADPHONES_STATE_KEY");
                    postIntercomStatus(state);
                    break;
            }
        }
    };

    /**
     * Sent on every resume so the device reports fresh state.
     */
    public final void requestStatus() {
        if (viewModel != null) {
            String command = "55AAEE000102";
            viewModel.renameDevice(command);
        }
    }

    /**
     * Dropped once the view is destroyed. Otherwise the update runs one second later on the root
     * view's message queue.
     */
    public final void postIntercomStatus(String state) {
        if (binding == null) {
            return;
        }
        binding.getRoot().postDelayed(() -> updateIntercomState(state), 1000L);
    }

    /**
     * The state "1A" or "14" sets intercomConnected to true, and any other value, including null,
     * sets it false. For example, the "01" posted by the exit dialog clears it. The list is then
     * rebound so the intercom row reflects the flag.
     */
    public final void updateIntercomState(String state) {
        DeviceModel model = viewModel.getDeviceModel();
        if (model != null) {
            MC1AllSettings settings = model.mMC1AllSettings;
            if (settings != null) {
                if ("1A".equals(state) || "14".equals(state)) {
                    settings.intercomConnected = true;
                } else {
                    settings.intercomConnected = false;
                }
                funcAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and removed in onDestroy, so the receiver survives view
        // recreation; updates arriving without a view are discarded by postIntercomStatus.
        registerStateReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterStateReceiver();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the binding stops postIntercomStatus from scheduling work against a destroyed
        // view.
        binding = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Requests device status each time the page becomes visible again.
        requestStatus();
    }

    @Override
    public void backClick() {
        super.backClick();
    }

    /**
     * 退出对讲
     */
    public final void showExitIntercomDialog() {
        // On confirm, the local flag is cleared at once and a fixed stop string is sent. Posting
        // "01" then clears the flag again one second later and redraws the list. The dialog cannot
        // be dismissed without choosing a button.
        CommAlertDialog dialog = CommAlertDialog.newInstanceFocusable(true);
        dialog.setNegativeText(getString(android.R.string.cancel));
        dialog.setMessage(getString(R.string.exit_chat_room));
        dialog.setPositiveText(getString(R.string.exit));
        dialog.setCancelable(false);
        dialog.setListener(new CommAlertDialog.ButtonListener() {
            @Override
            public void onConfirm() {
                dialog.dismiss();

                if (viewModel != null) {
                    DeviceModel model = viewModel.getDeviceModel();
                    if (model != null) {
                        MC1AllSettings settings = model.mMC1AllSettings;
                        if (settings != null) {
                            settings.intercomConnected = false;
                        }
                        String command = "55AAFB000102";
                        viewModel.renameDevice(command);
                        postIntercomStatus("01");
                    }
                }
            }

            @Override
            public void onCancel2() {
                dialog.dismiss();
            }
        });
        dialog.show(getChildFragmentManager(), "ScanFailDialog");
    }

    @Override
    public String getPageName() {
        // A fixed page identifier returned to the base fragment.
        return "dashcam_main_control_page";
    }
}
