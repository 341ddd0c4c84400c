/*
 * Runs a device detail screen that either reuses a stored device from DeviceManager or starts a
 * scan through the activity-scoped LtsViewModel, then reacts to integer connection states the view
 * model publishes. stateObserver is the hub: each state code shows or dismisses the scan,
 * connecting or alert dialog, refills the adapter's function list, or hands off to the OTA screen
 * and finishes the activity. Taps on list rows reach the listener built in setupAdapter, which
 * checks the connection, reads current settings from the stored device model and turns the choice
 * into a hex command through sendLtsCommand. The observer is registered in initBar through
 * setupUnbindButton and removed in onDestroy, and battery polling runs from each onResume until
 * the next onStop.
 */
package com.melvivan.module.device.lts;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.melvivan.R;
import com.melvivan.application.ElnetroApp;
import com.melvivan.model.DeviceModel;
import com.melvivan.model.LtsItem;
import com.melvivan.module.base.BaseFragment;
import com.melvivan.module.device.DeviceInfoActivity;
import com.melvivan.module.device.lts.adapter.LtsAdapter;
import com.melvivan.module.device.lts.dialog.LTSFuncDialog;
import com.melvivan.module.device.lts.dialog.LtsFuncAdapter;
import com.melvivan.module.device.lts.ota.LtsOtaNewActivity;
import com.melvivan.module.device.lts.viewmodel.LtsViewModel;
import com.melvivan.module.html.WebViewActivity;
import com.melvivan.widget.dialog.BleScanDialogFragment;
import com.melvivan.widget.dialog.CommAlertDialog;
import com.melvivan.widget.dialog.DeviceAlertDialog;

import java.util.ArrayList;
import java.util.List;

import unnamed.DebugLog;
import unnamed.DeviceManager;
import com.melvivan.utils.LanguageUtils;
import unnamed.LtsAdapterListener;
import com.melvivan.utils.NetUtils;
import com.melvivan.utils.SafeOnClickListener;

/**
 * Implements the scan dialog's Listener so that cancelling the scan dialog reaches onCancelled.
 */
public class Lts21Fragment extends BaseFragment implements BleScanDialogFragment.Listener
{
    /**
     * Registered with observeForever, so it is not bound to the fragment lifecycle and keeps
     * receiving states until onDestroy removes it.
     */
    public final Observer<Integer> stateObserver = new Observer<Integer>()
    {
        @Override
        public void onChanged(Integer state)
        {
            DebugLog.debug("onChanged===" + state);

            // A null Integer would throw a NullPointerException when unboxed by the switch, so
            // null states are dropped first.
            if (state == null) return;

            switch (state)
            {
                // showConnectingDialog dismisses any dialog it already tracks, so repeated state 4
                // values replace the dialog instead of stacking new ones.
                case 4:
                    showConnectingDialog();
                    break;
                // Dismisses the connecting dialog, resets the label and replaces the list with the
                // full eight-row bound list from createLtsItems(true).
                case 5:
                    dismissConnectingDialog();
                    funcText.setText(getString(R.string.device_unbound));
                    if(adapter!=null){
                        adapter.updateItems(createLtsItems(true));
                    }
                    break;
                // The list is rebuilt only when the adapter does not hold exactly one row. For
                // example, an adapter with 8 rows gets 8 fresh rows, while one with a single row
                // is left unchanged.
                case 6:
                case 7:
                    dismissConnectingDialog();
                    if (adapter != null && adapter.getItemCount() != 1)
                    {
                        adapter.updateItems(createLtsItems(true));
                    }
                    break;
                // Rebinds the existing rows in place without replacing the list, so each row
                // redraws from current data. This is skipped when the list has zero or one row.
                case 8:
                    if (adapter != null && adapter.getItemCount() > 1)
                    {
                        adapter.notifyItemRangeChanged(0, adapter.getItemCount());
                    }
                    break;
                case 1:
                    showScanDialog();
                    break;
                case 2:
                    dismissScanDialog();
                    break;
                // After a failed scan, showDeviceAlert offers a retry: its confirm button restarts
                // the scan and its cancel button finishes the activity.
                case 3:
                    dismissScanDialog();
                    showDeviceAlert(getString(R.string.cancel), getString(R.string.restart), getString(R.string.not_find_device));
                    break;
                // States 9 and 10 both open the OTA screen and differ only in the boolean passed.
                // Both finish the host activity so this screen does not stay beneath it.
                case 9:
                    LtsOtaNewActivity.startLTS21Ota(requireContext(),false);
                    requireActivity().finish();
                    break;
                case 10:
                    LtsOtaNewActivity.startLTS21Ota(requireContext(),true);
                    requireActivity().finish();
                    break;
            }
        }
    };
    public TextView funcText;
    public LtsViewModel viewModel;
    public LtsAdapter adapter;
    public RecyclerView recyclerView;
    public ImageView topImageView;
    /**
     * Each dialog field holds the one instance currently shown. Its show method dismisses and
     * nulls the old instance before creating a new one.
     */
    public ProgressDialog connectingDialog;
    public BleScanDialogFragment scanDialog;
    public DeviceAlertDialog deviceAlertDialog;

    /**
     * The dialog is not cancelable, so it closes only through the state changes handled in
     * stateObserver or through the Listener callback onCancelled.
     */
    private void showScanDialog()
    {
        dismissScanDialog();
        scanDialog = BleScanDialogFragment.newInstance(null);
        scanDialog.setMessage(getString(R.string.elnetro_lts21_search_device));
        scanDialog.setListener(this);
        scanDialog.setCancelable(false);
        scanDialog.show(getChildFragmentManager(), "BleScanDialog");
    }

    private void dismissScanDialog()
    {
        // Nulling the field after dismissing makes repeated calls harmless, as happens when states
        // 2 and 3 both dismiss the scan dialog.
        if (scanDialog != null)
        {
            // dismissAllowingStateLoss lets a LiveData callback close the dialog even after the
            // fragment's state has been saved, where a plain dismiss would throw.
            scanDialog.dismissAllowingStateLoss();
            scanDialog = null;
        }
    }

    private void dismissDeviceAlertDialog()
    {
        if (deviceAlertDialog != null)
        {
            deviceAlertDialog.dismiss();
            deviceAlertDialog = null;
        }
    }

    @Override
    public boolean isInitOnResume()
    {
        return true;
    }

    @Override
    public void onCancelled()
    {
        // The activity is finished only if a scan was still running. If scanning had already
        // stopped, cancelling leaves the screen open.
        if (viewModel != null && viewModel.isScanning())
        {
            viewModel.stopScan();
            Activity activity = getActivity();
            if (activity != null)
            {
                activity.finish();
            }
        }
    }

    public static Lts21Fragment newInstance()
    {
        Bundle args = new Bundle();
        Lts21Fragment fragment = new Lts21Fragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int attachLayoutRes()
    {
        return R.layout.fragment_lts;
    }

    @Override
    public void initData()
    {
        super.initData();
        setToolbarTitle(getString(R.string.elnetro_lts21));
        setToolbarBackIcon(R.drawable.left_back_icon);
        topImageView = customFindViewById(R.id.frag_lts_tp_iv);
        funcText = customFindViewById(R.id.frag_lts_func_tv);
        recyclerView = customFindViewById(R.id.frag_lts_rv);
        // With no item animator, the whole-list replacements made by updateItems redraw without
        // change animations.
        recyclerView.setItemAnimator(null);
    }

    /**
     * Order matters here. The view model must exist before setupUnbindButton registers the
     * observer on its connect state, and setupAdapter must create the adapter before updateItems
     * is called on it.
     */
    @Override
    public void initBar()
    {
        super.initBar();
        Glide.with(requireContext()).load("https://short.example/9ymlPC").into(topImageView);
        // The view model is scoped to the activity, so other fragments of the same activity get
        // the same instance and connection.
        viewModel = new ViewModelProvider(requireActivity()).get(LtsViewModel.class);
        setupAdapter();
        setupUnbindButton();
        DeviceModel model = DeviceManager.getInstance().getLts21Device();
        // A stored device fills the bound list at once, without waiting for a state. Otherwise a
        // scan starts, and its progress comes back as states 1 to 3.
        if (model != null)
        {
            viewModel.setDeviceModel(model);
            adapter.updateItems(createLtsItems(true));
            funcText.setText(getString(R.string.device_unbound));
        }
        else
        {
            viewModel.startScan();
        }
    }

    private void setupUnbindButton()
    {
        // The function label doubles as an unbind button that asks for confirmation first.
        funcText.setOnClickListener(new SafeOnClickListener()
        {
            @Override
            public void onViewClick(View view)
            {
                CommAlertDialog dialog = CommAlertDialog.newInstanceFocusable(true);
                dialog.setNegativeText(getString(android.R.string.cancel));
                dialog.setMessage(getString(R.string.device_unbind));
                dialog.setPositiveText(getString(android.R.string.ok));
                dialog.setCancelable(false);
                dialog.setListener(new CommAlertDialog.ButtonListener()
                {
                    @Override
                    public void onConfirm()
                    {
                        dialog.dismiss();
                        // If the view model is null, confirming only closes the dialog. If there
                        // is no device model, the activity still finishes but nothing is deleted.
                        if (viewModel != null)
                        {
                            if (viewModel.getDeviceModel() != null)
                            {
                                viewModel.clearCache();
                                viewModel.disconnect();
                                // Uses the device model from viewModel, so the device is removed only after
                                // the unbind and disconnect calls have been made on it.
                                DeviceManager.getInstance().deleteDevice(viewModel.getDeviceModel());
                            }
                            requireActivity().finish();
                        }
                    }

                    @Override
                    public void onCancel2()
                    {
                        dialog.dismiss();
                    }
                });
                dialog.show(getChildFragmentManager(), "ScanFailDialog");
            }
        });
        // This registration is matched by removeObserver in onDestroy, and it relies on viewModel
        // having been assigned in initBar before this method runs.
        viewModel.getConnectState().observeForever(stateObserver);
    }

    public final void setupAdapter()
    {
        adapter = new LtsAdapter(requireContext(), recyclerView);
        adapter.setListener(new LtsAdapterListener()
        {
            @Override
            public void onReconnect()
            {
                if (viewModel != null)
                {
                    viewModel.disconnect();
                    viewModel.connectDevice();
                }
            }

            @Override
            public void onFuncEvent(int funcId)
            {
                DebugLog.debug("onFuncEvent==" + funcId);
                switch (funcId)
                {
                    case 14:
                        // Opens the help page in WebViewActivity, choosing the language path with
                        // LanguageUtils.isChinese. Without a network, only a toast is shown.
                        if (NetUtils.isNetworkAvailable(ElnetroApp.sAppContext)) {
                            Intent intent = new Intent(requireActivity(), WebViewActivity.class);
                            String language = LanguageUtils.isChinese(requireContext()) ? "cn/105" : "en/106";
                            String url = "https://help.example/index.php/help/detail/riding/" + language + "?background_black=1";
                            intent.putExtra("KEY_START_FROM_WEB_VIEW", true);
                            intent.putExtra("url", url);
                            startActivityWithAnim(intent);
                        }else{
                            toast(getString(R.string.net_is_not_open));
                        }
                        break;
                    // Toggles a setting stored in the device model: autoClose 0 sends "03", any
                    // other value except -1 sends "00", and -1 sends nothing. For example,
                    // autoClose 2 leads to sendLtsCommand(5, "00", 1), which sends "55aa910101" +
                    // "00" + "02".
                    case 5:
                        if (viewModel.isDeviceConnected())
                        {
                            // The current value is read from DeviceManager's stored device, not
                            // from viewModel.getDeviceModel().
                            DeviceModel deviceModel = DeviceManager.getInstance().getLts21Device();
                            if (deviceModel != null && deviceModel.mLTSModel != null)
                            {
                                int autoClose = deviceModel.mLTSModel.autoClose;
                                if (autoClose != -1)
                                {
                                    if (autoClose == 0)
                                    {
                                        sendLtsCommand(5, "03", 1);
                                    }
                                    else
                                    {
                                        sendLtsCommand(5, "00", 1);
                                    }
                                }
                            }
                        }
                        else
                        {
                            toast(R.string.device_not_connected);
                        }
                        break;
                    // Uses the same toggle pattern as case 5: autoAnswer 0 sends "01", any other
                    // value except -1 sends "00", and -1 sends nothing.
                    case 4:
                        if (viewModel.isDeviceConnected())
                        {
                            DeviceModel deviceModel = DeviceManager.getInstance().getLts21Device();
                            if (deviceModel != null && deviceModel.mLTSModel != null)
                            {
                                int autoAnswer = deviceModel.mLTSModel.autoAnswer;
                                if (autoAnswer != -1)
                                {
                                    if (autoAnswer == 0)
                                    {
                                        sendLtsCommand(4, "01", 1);
                                    }
                                    else
                                    {
                                        sendLtsCommand(4, "00", 1);
                                    }
                                }
                            }
                        }
                        else
                        {
                            toast(R.string.device_not_connected);
                        }
                        break;
                    case 3:
                        if (viewModel.isDeviceConnected())
                        {
                            // The option dialog supplies the type, hex value and extra of the
                            // tapped entry, and these are passed unchanged to sendLtsCommand, so
                            // the dialog decides which branch is taken there.
                            LTSFuncDialog dialog = LTSFuncDialog.newInstance(3);
                            dialog.setItemClickListener(new LtsFuncAdapter.OnItemClickListener()
                            {
                                @Override
                                public void onItemClick(String tempAnswerHexVal, int type, int extra)
                                {
                                    DebugLog.debug("onItemClick==" + tempAnswerHexVal + ": type=" + type);
                                    dialog.dismiss();
                                    sendLtsCommand(type, tempAnswerHexVal, extra);
                                }
                            });
                            dialog.show(getChildFragmentManager(), "LTSFuncDialog");
                        }
                        else
                        {
                            toast(R.string.device_not_connected);
                        }
                        break;
                    case 2:
                        if (viewModel.isDeviceConnected())
                        {
                            LTSFuncDialog dialog = LTSFuncDialog.newInstance(2);
                            dialog.setItemClickListener(new LtsFuncAdapter.OnItemClickListener()
                            {
                                @Override
                                public void onItemClick(String tempAnswerHexVal, int type, int extra)
                                {
                                    DebugLog.debug("onItemClick==" + tempAnswerHexVal + ": type=" + type);
                                    dialog.dismiss();
                                    sendLtsCommand(type, tempAnswerHexVal, extra);
                                }
                            });
                            dialog.show(getChildFragmentManager(), "LTSFuncDialog");
                        }
                        else
                        {
                            toast(R.string.device_not_connected);
                        }
                        break;

                    // Opens the info screen without checking the connection, unlike the other
                    // device functions.
                    case 6:
                        Intent intent = new Intent(requireContext(), DeviceInfoActivity.class);
                        startActivity(intent);
                        break;
                    case 7:
                        if (viewModel.isDeviceConnected())
                        {
                            Lts21Activity.start(requireContext());
                        }
                        else
                        {
                            toast(R.string.device_not_connected);
                        }
                        break;
                }

            }

        });
        recyclerView.setAdapter(adapter);
    }

    // Builds the hex command for the chosen function type and value and sends it to the device
    public final void sendLtsCommand(int type, String tempAnswerHexVal, int extra)
    {
        if (viewModel != null)
        {
            // Each command is a prefix chosen by type, then the caller's hex value inserted
            // verbatim, then "02". For example, type 3 with "05" sends "55aa8c010105" + "02" =
            // "55aa8c01010502". Types not listed send nothing.
            switch (type)
            {
                case 2:
                    // Type 2 chooses between two prefixes: one when extra is 2, the other for any
                    // other extra.
                    if (extra == 2)
                    {
                        viewModel.sendCommand("55aa940101" + tempAnswerHexVal + "02");
                    }
                    else
                    {
                        viewModel.sendCommand("55aa8d0101" + tempAnswerHexVal + "02");
                    }
                    break;
                case 3:
                    viewModel.sendCommand("55aa8c0101" + tempAnswerHexVal + "02");
                    break;
                case 4:
                    // Type 4 also writes the value into the device model's tempAnswerHexVal before
                    // sending, when that model exists.
                    DeviceModel deviceModel = viewModel.getDeviceModel();
                    if (deviceModel != null && deviceModel.mLTSModel != null)
                    {
                        deviceModel.mLTSModel.tempAnswerHexVal = tempAnswerHexVal;
                    }
                    viewModel.sendCommand("55aa960101" + tempAnswerHexVal + "02");
                    break;
                case 5:
                    viewModel.sendCommand("55aa910101" + tempAnswerHexVal + "02");
                    break;
            }
        }
    }

    /**
     * When isBind is true, the list holds ids 1 to 7 and 14, eight items, which matches the
     * initial capacity. Otherwise it holds only id 1. Every call in this class passes true.
     */
    public final List<LtsItem> createLtsItems(boolean isBind)
    {
        List<LtsItem> items = new ArrayList<>(isBind ? 8 : 1);
        if (isBind)
        {
            items.add(new LtsItem(1));
            items.add(new LtsItem(2));
            items.add(new LtsItem(3));
            items.add(new LtsItem(4));
            items.add(new LtsItem(5));
            items.add(new LtsItem(6));
            items.add(new LtsItem(7));
            items.add(new LtsItem(14));
        }
        else
        {
            items.add(new LtsItem(1));
        }
        return items;
    }

    /**
     * The dialog can be cancelled with back but not by touching outside. Cancelling disconnects an
     * open connection and finishes the activity.
     */
    public final void showConnectingDialog()
    {
        dismissConnectingDialog();
        connectingDialog = new ProgressDialog(getActivity());
        connectingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        connectingDialog.setMessage(getString(R.string.connecting));
        connectingDialog.setCanceledOnTouchOutside(false);
        connectingDialog.setCancelable(true);
        connectingDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
        {
            @Override
            public void onCancel(DialogInterface dialog)
            {
                DebugLog.error("showConnectingDialog == onCancel");
                if(viewModel!=null && viewModel.isConnected()){
                    viewModel.disconnect();
                }
                if (getActivity() != null)
                {
                    getActivity().finish();
                }
            }
        });
        connectingDialog.show();
    }

    public final void dismissConnectingDialog()
    {
        if (connectingDialog != null)
        {
            connectingDialog.dismiss();
            connectingDialog = null;
        }
    }

    @Override
    public boolean isSetupToolbar()
    {
        return true;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (viewModel != null)
        {
            viewModel.getConnectState().removeObserver(stateObserver);
        }
    }

    @Override
    public void backClick()
    {
        super.backClick();
    }

    @Override
    public void onResume()
    {
        // Polling starts again on every resume and is cancelled in onStop, so it runs only between
        // those two calls.
        super.onResume();
        if (viewModel != null)
        {
            viewModel.startBatteryPolling(0);
        }
    }

    @Override
    public void onStop()
    {
        super.onStop();
        if (viewModel != null)
        {
            viewModel.cancelBatteryPolling();
        }
    }

    @Override
    public String getPageName()
    {
        return "lts21_device_detail_page";
    }

    /**
     * The alert is shown through a child transaction committed with state loss allowed, so it can
     * open from the state observer even after the fragment's state has been saved.
     */
    private void showDeviceAlert(String cancel, String confirm, String message)
    {
        dismissDeviceAlertDialog();
        Bundle args = new Bundle();
        // The device type value 7 is passed in the arguments bundle that
        // DeviceAlertDialog.newInstance receives.
        args.putInt("device_type", 7);
        deviceAlertDialog = DeviceAlertDialog.newInstance(args);
        deviceAlertDialog.setCancelable(false);
        deviceAlertDialog.setNegativeText(cancel);
        deviceAlertDialog.setPositiveText(confirm);
        deviceAlertDialog.setMessage(message);
        deviceAlertDialog.setListener(new CommAlertDialog.ButtonListener()
        {
            @Override
            public void onConfirm()
            {
                deviceAlertDialog.dismiss();
                if (viewModel != null)
                {
                    viewModel.startScan();
                }
            }

            @Override
            public void onCancel2()
            {
                deviceAlertDialog.dismiss();
                requireActivity().finish();
            }
        });
        getChildFragmentManager().beginTransaction().add(deviceAlertDialog, "DeviceAlertDialog").commitAllowingStateLoss();
    }
}
