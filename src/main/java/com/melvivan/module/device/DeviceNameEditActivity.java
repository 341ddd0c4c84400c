/*
 * Lets the user edit a device's name, limits it to 20 encoded bytes, sends it to the device, saves
 * it in the database and returns it to the caller. readIntent supplies the original name, device
 * type, MAC and SPP flag, and initData pre-fills the field with that name. The confirm button runs
 * validateAndSave, which then calls updateDeviceName. The back button and the system back press go
 * through confirmExitIfChanged, which asks before leaving with a changed name.
 */
package com.melvivan.module.device;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvivan.R;
import com.melvivan.entities.DeviceBean;
import com.melvivan.module.base.BaseActivity;
import com.melvivan.widget.dialog.CommAlertDialog;

import java.io.UnsupportedEncodingException;

import unnamed.AndroidUtils;
import unnamed.AppLogger;
import unnamed.BleClient;
import com.elnetro.ble.utils.BleUtils;
import unnamed.DatabaseManager;

/**
 * 设备名字编辑
 */
public class DeviceNameEditActivity extends BaseActivity {
    public ImageView backImage, confirmImage, clearImage;
    public EditText nameEdit;
    public CommAlertDialog confirmDialog;
    public String deviceMac;
    public String originalName;
    public int deviceType;
    public boolean sppFlag;
    /**
     * Written by validateAndSave and confirmExitIfChanged. updateDeviceName returns it to the
     * caller as the result.
     */
    public String inputName;
    public int byteLength;
    public AppLogger logger = new AppLogger("DeviceNameEditActivity");

    @Override
    public int attachLayoutRes() {
        return R.layout.activity_device_name_edit;
    }

    @Override
    public String getPageName0() {
        return "device_name_edit_page";
    }

    @Override
    public void initData() {
        super.initData();
        // Fills originalName, which the pre-fill below and confirmExitIfChanged both compare
        // against.
        readIntent();
        if (!TextUtils.isEmpty(originalName)) {
            nameEdit.setText(originalName);
            // Puts the cursor at the end of the pre-filled name. Any exception is ignored, so the
            // pre-fill still stands.
            try {
                nameEdit.setSelection(originalName.length());
            } catch (Exception e) {
            }
        }
        initEvent();
    }

    @Override
    public void initView() {
        super.initView();
        isTriggerExitAnim = true;
        TextView title = (TextView) customFindViewById(R.id.top_bar_title_tv);
        title.setText(getString(R.string.device_name));
        backImage = (ImageView) customFindViewById(R.id.top_bar_left_iv);
        backImage.setImageResource(R.drawable.left_back_icon);
        confirmImage = (ImageView) customFindViewById(R.id.top_bar_right_iv);
        confirmImage.setImageResource(R.drawable.device_name_edti_confirm);
        nameEdit = (EditText) customFindViewById(R.id.activity_device_edit_name_edit);
        clearImage = (ImageView) customFindViewById(R.id.activity_device_edit_delete_img);
    }

    private void initEvent() {
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmExitIfChanged();
            }
        });

        confirmImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                validateAndSave();
            }
        });
        clearImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nameEdit.getText().clear();
            }
        });
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String input = editable.toString();
                String utf8Hex = BleUtils.encode(input);
                final byte[] ba = BleUtils.hexStringToBytes(utf8Hex);
                if (null != ba) {
                    int len = ba.length;
                    if (len == 0) {
                        clearImage.setVisibility(View.GONE);
                    }
                    if (len > 0) {
                        clearImage.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Trims the text and rejects it with a toast if empty. A name over 20 bytes is cut to 20 bytes
     * of UTF-8 by trimIncompleteUtf8, so a 25-byte name becomes at most 20. If the result still
     * measures over 20, a string is built from the first 16 bytes of its default-charset encoding
     * before saving.
     */
    public final void validateAndSave() {
        inputName = nameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(inputName)) {
            toast(R.string.name_cannot_empty);
            return;
        }
        byteLength = BleUtils.hexStringToBytes(BleUtils.encode(inputName)).length;
        logger.debug(byteLength + "----------------" + inputName);
        if (byteLength > 20) {
            try {
                inputName = AndroidUtils.trimIncompleteUtf8(inputName.getBytes("utf-8"), 20);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                // UTF-8 is a charset every Java platform must support, so this branch returns
                // without saving only if that lookup fails.
                return;
            }
        }
        byteLength = BleUtils.hexStringToBytes(BleUtils.encode(inputName)).length;
        if (byteLength > 20) {
            byte[] nameBytes = inputName.getBytes();
            inputName = new String(nameBytes, 0, 16);
            logger.debug(nameBytes.length + "--------11111--------" + inputName.length());
        }
        updateDeviceName(inputName);
    }

    /**
     * Returns true when a dialog is shown, which happens only when the trimmed text is non-empty
     * and differs from originalName. Otherwise it finishes the page and returns false, so an
     * emptied field exits without asking.
     */
    public final boolean confirmExitIfChanged() {
        inputName = nameEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(inputName) && !inputName.equals(originalName)) {
            showConfirmDialog();
            return true;
        }
        finish();
        return false;
    }

    /**
     * Not cancelable, so the user must choose. Confirm saves, and the save itself finishes the
     * page. Cancel finishes without saving.
     */
    private void showConfirmDialog() {
        confirmDialog = new CommAlertDialog();
        confirmDialog.setMessage(getString(R.string.is_change_device_name));
        confirmDialog.setListener(new CommAlertDialog.ButtonListener() {
            @Override
            public void onConfirm() {
                validateAndSave();
                confirmDialog.dismiss();
            }

            @Override
            public void onCancel2() {
                finish();
            }
        });
        confirmDialog.setCancelable(false);
        confirmDialog.show(getSupportFragmentManager(), "CommAlertDialog");
    }

    /**
     * Missing extras leave the type at 0 and the SPP flag false. With no intent, all four fields
     * keep their defaults.
     */
    public void readIntent() {
        Intent intent = getIntent();

        if (intent != null) {
            originalName = intent.getStringExtra("DEVICE_NAME_KEY");
            deviceType = intent.getIntExtra("DEVICE_TYPE_KEY", 0);
            deviceMac = intent.getStringExtra("DEVICE_MAC_KEY");
            sppFlag = intent.getBooleanExtra("DEVICE_SPP_KEY", false);
        }
    }

    /**
     * Always "00000"; it is stored as the user id on the updated DeviceBean.
     */
    public final String getDeviceUserId() {
        return "00000";
    }

    /**
     * Runs in this order: send the name to the device using the SPP flag and type, update the
     * database row for this MAC, return the name under DEVICE_NAME_KEY with RESULT_OK, and finish.
     * The update count is only logged, so a failed database write does not stop the result.
     */
    public final void updateDeviceName(String newName) {
        BleClient.getInstance().sendCommandByType(sppFlag, newName, deviceType);
        DeviceBean deviceBean = new DeviceBean();
        deviceBean.setMac(deviceMac);
        deviceBean.setName(newName);
        deviceBean.setUserId(getDeviceUserId());
        int i = DatabaseManager.getInstance().updateDevice(deviceBean);
        logger.error("updateDeviceName i ==" + i);
        Intent intent = new Intent();
        intent.putExtra("DEVICE_NAME_KEY", inputName);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public boolean handleBackPressed() {
        return confirmExitIfChanged() || super.handleBackPressed();
    }
}
