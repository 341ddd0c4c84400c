/*
 * Edits one emergency contact, or adds a new one when the arguments carry no contact, and uploads
 * the user's whole contact list after a change. onCreate reads the contact. initData binds the
 * views and fills in the email and country. initBar attaches listeners and fills in the phone and
 * name, so the text watchers recompute which fields are valid. Saving is allowed while there is a
 * name and either a phone or a valid email, and the host EmergencyActivity's confirm control
 * follows that state. A contact can be picked from the address book through a cursor loader, a
 * country can be picked from NationalAreaActivity, and saving or deleting sends the list to
 * EmergencyManager and, on success, rewrites the local database.
 */
package com.melvivan.module.me.emergency;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.melvivan.R;
import com.melvivan.application.ElnetroApp;
import com.melvivan.entities.EmergencyBean;
import com.melvivan.module.base.PermissionFragment;
import com.melvivan.module.me.NationalAreaActivity;
import com.melvivan.widget.dialog.CommAlertDialog;
import com.melvivan.widget.dialog.LoadingDialogFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import unnamed.AppVersionUtil;
import unnamed.EmergencyManager;
import unnamed.AppLogger;
import unnamed.PreferenceUtils;
import unnamed.DialogHelper;
import unnamed.UserSessionManager;
import unnamed.AndroidUtils;
import com.melvivan.utils.NetUtils;
import com.melvivan.utils.LanguageUtils;
import unnamed.DatabaseManager;
import unnamed.SdkUtils;
import com.melvivan.utils.ToastUtils;

/**
 * Every host callback casts getActivity() to EmergencyActivity, so this fragment must be hosted by
 * that activity, or setSaveEnabled and bindEmergencyData throw a ClassCastException.
 */
public class UpdateEmergencyFragment extends PermissionFragment implements View.OnClickListener, LoaderManager.LoaderCallbacks<Cursor> {
    public RelativeLayout emergencyAreaLayout;//紧急联系人区号国家
    public TextView emergencyAreaTv;//紧急联系人国家名称
    public EditText nameEdit;//紧急联系人姓名
    public EditText phoneEdit;//紧急联系人手机
    public EditText emailEdit;
    public ImageView contactIv;
    public ImageView emailDelIv;
    public ImageView remarkDelIv;
    public TextView countryCodeTv;
    public Button deleteBtn;
    /**
     * Holds the user's contacts, filled on the main thread by loadEmergencies; deleteEmergency
     * uploads whatever remains after it removes the target from this list.
     */
    public final List<EmergencyBean> emergencyList = new ArrayList<>();
    public LoadingDialogFragment loadingDialogFragment;
    /**
     * Holds the contact being edited, read from the arguments in onCreate; null means a new
     * contact is being added, which hides the delete button and skips the unchanged-data check in
     * saveEmergency.
     */
    public EmergencyBean emergencyBean;
    /**
     * These per-field validity flags are kept by the three text watchers; saving needs remarkValid
     * plus either phoneValid or emailValid.
     */
    public boolean phoneValid;
    public boolean emailValid;
    public boolean remarkValid;
    /**
     * Holds the last state pushed to the host's confirm control, so setSaveEnabled calls the host
     * only when the state changes.
     */
    public boolean saveEnabled;
    /**
     * Holds the address-book entry returned by the picker; onCreateLoader queries this URI, so it
     * must be set before loader 100 starts.
     */
    public Uri contactUri;
    public AppLogger logger = new AppLogger("UpdateEmergencyFragment");
    /**
     * Holds the selected country; both fields start empty and are filled by bindEmergencyData,
     * loadDefaultCountry or the country picker result.
     */
    public String countryName = "";
    public String countryCode = "";

    /**
     * Arguments are attached only when a bundle is given; with none, onCreate finds no contact and
     * the page works in add mode.
     */
    public static UpdateEmergencyFragment newInstance(Bundle bundle) {
        UpdateEmergencyFragment fragment = new UpdateEmergencyFragment();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    /**
     * Shows the stored country and email of an existing contact. When the stored zone is empty,
     * the default country replaces it; otherwise countryName keeps its current value, which is
     * empty on the first bind, so zone 44 shows as "+44" in the area text.
     */
    private void bindEmergencyData() {
        if (emergencyBean == null) {//如果为null,则读取默认国家区号
            // In add mode the default country is shown and the host's confirm control is disabled
            // directly, because saveEnabled is already false and setSaveEnabled would skip the
            // call.
            loadDefaultCountry();
            ((EmergencyActivity) getActivity()).setConfirmEnabled(false);
            return;
        }
        // An existing contact starts with saving enabled. Phone and name are filled in later, in
        // initBar, after the watchers are attached, so they recompute validity. The email is set
        // here before its watcher exists, so emailValid is set from it here.
        setSaveEnabled(true);
        countryCode = emergencyBean.getZone();//手机区域编码
        emailEdit.setText(emergencyBean.getEmail());
        emailValid = AndroidUtils.isEmail(emergencyBean.getEmail());
        if (TextUtils.isEmpty(countryCode)) {
            loadDefaultCountry();
        }
        countryCodeTv.setText("+" + countryCode);
        emergencyAreaTv.setText(countryName + "+" + countryCode);//国家名称(国家区号)
    }


    /**
     * Gives the phone, name and email hints a fixed 13dp size while typed text keeps the field's
     * own size; the email hint is prefixed with the options label.
     */
    private void setHints() {
        SpannableString phoneSpan = new SpannableString(getString(R.string.phone_hint));
        SpannableString nameSpan = new SpannableString(getString(R.string.remark_hint));
        AbsoluteSizeSpan labelTextSize = new AbsoluteSizeSpan(13, true);
        nameSpan.setSpan(labelTextSize, 0, nameSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        phoneSpan.setSpan(labelTextSize, 0, phoneSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        nameEdit.setHint(nameSpan);
        phoneEdit.setHint(phoneSpan);

        String email = getString(R.string.options);
        SpannableString appendSpan = new SpannableString(email + getString(R.string.email_hint));
        appendSpan.setSpan(labelTextSize, 0, appendSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        emailEdit.setHint(appendSpan);
    }

    /**
     * Recomputes emailValid on every edit and shows the clear icon while the field has text; it
     * then re-evaluates the save state with the same rule the other two watchers use.
     */
    public final TextWatcher emailWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String emailText = s.toString();
            emailValid = AndroidUtils.isEmail(emailText);
            if (s.length() > 0) {
                emailDelIv.setVisibility(View.VISIBLE);
            } else {
                emailDelIv.setVisibility(View.GONE);
            }
            if ((isPhoneValid() || isEmailValid()) && isRemarkValid()) {
                setSaveEnabled(true);
            } else {
                setSaveEnabled(false);
            }
        }
    };

    /**
     * 设置保存按钮
     */
    private void setSaveEnabled(boolean isEnabled) {
        // Since every keystroke runs a watcher, this guard keeps the host from being called again
        // and again with the same value.
        if (saveEnabled == isEnabled) return;
        ((EmergencyActivity) getActivity()).setConfirmEnabled(isEnabled);
        saveEnabled = isEnabled;
    }

    /**
     * A phone counts as valid as soon as it has any character; its format is not checked here.
     */
    public final TextWatcher phoneWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            phoneValid = s.length() > 0;
            if ((isPhoneValid() || isEmailValid()) && isRemarkValid()) {
                setSaveEnabled(true);
            } else {
                setSaveEnabled(false);
            }
        }
    };

    /**
     * Tracks the name field: non-empty text sets remarkValid and shows its clear icon, and empty
     * text hides the icon and disables saving regardless of the phone and email.
     */
    public final TextWatcher nameWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() <= 0) {
                remarkValid = false;
                remarkDelIv.setVisibility(View.GONE);
            } else {
                remarkDelIv.setVisibility(View.VISIBLE);
                remarkValid = true;
            }
            logger.error("afterTextChanged isValidRemark ==" + isRemarkValid());
            if ((isPhoneValid() || isEmailValid()) && isRemarkValid()) {
                setSaveEnabled(true);
            } else {
                setSaveEnabled(false);
            }
        }
    };

    /**
     * The save rule reads these flags rather than the fields' text, so the flags must be kept
     * current by the watchers or by direct assignment, as bindEmergencyData does for email.
     */
    private boolean isPhoneValid() {
        return phoneValid;
    }

    private boolean isEmailValid() {
        return emailValid;
    }

    private boolean isRemarkValid() {
        return remarkValid;
    }

    /**
     * Clearing the reference after dismissing makes a second call, for example from the exception
     * path after a callback, do nothing.
     */
    private void dismissLoadingDialog() {
        if (loadingDialogFragment != null) {
            loadingDialogFragment.dismiss();
            loadingDialogFragment = null;
        }
    }

    /**
     * 设置loading dialog8
     */
    private void showLoadingDialog() {
        // The dialog is not cancelable, so the user cannot close it while a request runs; each
        // call replaces the stored reference, so only the latest dialog can be dismissed through
        // it.
        loadingDialogFragment = LoadingDialogFragment.newInstance(null);
        loadingDialogFragment.setCancelable(false);
        loadingDialogFragment.show(getFragmentManager(), "LoadingDialogFragment");
    }

    /**
     * Uploads the contact list without the given contact, then deletes that contact from the
     * database on success. The removal from emergencyList happens before the request so that the
     * uploaded list is exactly the remaining contacts; finding the entry depends on EmergencyBean
     * equality.
     */
    public final void deleteEmergency(EmergencyBean emergencyBean) {
        showLoadingDialog();
        try {
            String token = UserSessionManager.getInstance().getToken();
            String version_data = AppVersionUtil.getVersionName(getContext().getApplicationContext());
            String language = LanguageUtils.getLanguage(getContext().getApplicationContext());
            emergencyList.remove(emergencyBean);
            EmergencyManager.getInstance().updateNetEmergencyInfo(emergencyList, 1, token, version_data, language, new EmergencyManager.UpdateCallback() {
                @Override
                public void onFailure(int errCode, String msg) {
                    dismissLoadingDialog();
                    // A server message is shown as it is; only when it is empty is the error code
                    // mapped to a text resource.
                    if (!TextUtils.isEmpty(msg)) {
                        toast(msg);
                        return;
                    }
                    int msgRes = SdkUtils.getErrorMessageRes(errCode);
                    toast(msgRes);
                }

                @Override
                public void onSuccess(String msg) {
                    dismissLoadingDialog();
                    // Returns the number of database rows removed; zero counts as a failure, and
                    // the page then stays open.
                    int i = DatabaseManager.getInstance().deleteEmergency(emergencyBean);
                    logger.error("deleteEmergency i ==" + i);
                    if (i > 0) {
                        emergencyList.remove(emergencyBean);
                        // Publishes the shortened list to the manager; when no contacts remain, an
                        // update event with false is also posted.
                        EmergencyManager.getInstance().setEmergencyList(emergencyList);
                        if (emergencyList.size() <= 0) {
                            EmergencyManager.getInstance().postEmergencyUpdateEvent(false);
                        }
                        toast(getString(R.string.del_success));
                        Activity activity = getActivity();
                        Objects.requireNonNull(activity).finish();
                    } else {
                        toast(getString(R.string.del_fail));
                    }
                }
            });
        } catch (Exception e) {
            // Setup failures, such as a missing context, close the loading dialog and report a
            // failed delete.
            e.printStackTrace();
            dismissLoadingDialog();
            toast(getString(R.string.del_fail));
        }
    }

    /**
     * On API 23 and later the picker opens only if READ_CONTACTS is already granted; otherwise the
     * permission is requested and this call returns without opening the picker. Earlier versions
     * open the picker directly.
     */
    public final void checkContactPermission() {
        boolean hasMarshmallow = AppVersionUtil.isAtLeastM();
        if (hasMarshmallow) {
            boolean contactPermission = hasPermissions(new String[]{Manifest.permission.READ_CONTACTS});
            if (contactPermission) {
                pickContact();
            } else {
                requestPermission(new String[]{Manifest.permission.READ_CONTACTS});
            }
        } else {
            pickContact();
        }
    }

    /**
     * This null-safe finish is used by the save paths that close the page without sending a
     * request.
     */
    public final void finishActivity(Activity emergencyActivity) {
        if (emergencyActivity != null) {
            emergencyActivity.finish();
        }
    }

    /**
     * Uses the contact row the cursor is positioned on and returns the number of that contact's
     * first phone entry. It returns null when the cursor is empty, the contact has no phone rows
     * or the number column is missing.
     */
    public final String getContactPhone(Cursor cursor) {
        int phoneNum = cursor.getCount();
        if (phoneNum <= 0) return null;
        String phoneNumber = null;
        // Phone._ID is the shared _id column name, so on a Contacts cursor this reads the
        // contact's own id, which then filters the phone table by CONTACT_ID.
        String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));
        Cursor phones = getContext().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + contactId, null, null);
        if (phones != null && phones.getCount() > 0) {
            phones.moveToFirst();
            int phoneIndex = phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
            if (phoneIndex != -1) {
                phoneNumber = phones.getString(phoneIndex);
            } else {
                logger.info("getContactPhone columnIndex ==" + phoneIndex);
            }
        }
        // The phone cursor is closed whether or not a number was read; the cursor passed in
        // belongs to the loader and is left open.
        if (phones != null) {
            phones.close();
        }
        return phoneNumber;
    }

    /**
     * Reads the user id now and posts the database read to the button's message queue, so the read
     * runs on the main thread after the current setup finishes.
     */
    public final void scheduleLoadEmergencies() {
        final String userId = UserSessionManager.getInstance().getUserId();
        deleteBtn.post(() -> loadEmergencies(userId));
    }

    public final void loadEmergencies(String userId) {   //异步加载数据库数据
        // A null or empty result leaves the list unchanged, so contacts from an earlier load are
        // not wiped.
        List<EmergencyBean> localEmergencies = DatabaseManager.getInstance().getEmergencies(userId);
        if ((localEmergencies != null) && (!localEmergencies.isEmpty())) {  // 判断是否有本地紧急联系人
            emergencyList.clear();                                          //如果有，则在紧急联系人集合中删除所有紧急联系人
            emergencyList.addAll(localEmergencies);                         // 把本地获取到的紧急联系人加入到集合中
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker can return no intent; this early return covers both request codes.
        if (data == null) return;
        // Request 10 is the contact picker started by pickContact; 10000 is the country picker
        // started from onClick.
        if ((requestCode == 10)) {
            if (Activity.RESULT_OK == resultCode) {
                contactUri = data.getData();
                logger.error("mContactData ==" + contactUri);
                // initLoader reuses a live loader with the same id, so onLoadFinished destroys
                // loader 100 after reading; this lets the next pick query its new URI.
                getLoaderManager().initLoader(100, null, this);
            }
        } else if ((requestCode == 10000) && (Activity.RESULT_OK == resultCode)) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                // Both extras must be present; otherwise the previous country stays as it was.
                if (bundle.containsKey("COUNTRY_NAME") && bundle.containsKey("COUNTRY_CODE")) {
                    String name = data.getStringExtra("COUNTRY_NAME");
                    String code = data.getStringExtra("COUNTRY_CODE");
                    countryName = name;
                    countryCode = code;
                    emergencyAreaTv.setText(countryName + "+" + countryCode);
                    countryCodeTv.setText("+" + countryCode);
                    logger.error("onActivityResult == name ==" + name + "; code ==" + code);
                }
            }
        }
    }


    @Override
    public int attachLayoutRes() {
        return R.layout.fragment_update_emergency;
    }

    @Override
    public String getPageName() {
        return "emergency_contact_edit_page";
    }

    /**
     * Uses views found in initData, so it must run after initData. The watchers are attached
     * before the phone and name are filled in, so those setText calls set phoneValid and
     * remarkValid and re-evaluate the save state.
     */
    @Override
    public void initBar() {
        emergencyAreaLayout.setOnClickListener(this);
        contactIv.setOnClickListener(this);
        remarkDelIv.setOnClickListener(this);
        emailDelIv.setOnClickListener(this);
        emailEdit.addTextChangedListener(emailWatcher);
        phoneEdit.addTextChangedListener(phoneWatcher);
        nameEdit.addTextChangedListener(nameWatcher);
        if (emergencyBean != null) {
            phoneEdit.setText(emergencyBean.getPhone());
            phoneEdit.setSelection(phoneEdit.length());
            nameEdit.setText(emergencyBean.getContactName());
        }
        scheduleLoadEmergencies();
    }

    /**
     * Binds the views and fills in the email and country before initBar attaches the watchers; the
     * delete button is shown only when an existing contact is being edited.
     */
    @Override
    public void initData() {
        super.initData();
        deleteBtn = customFindViewById(R.id.btn_delete);
        emergencyAreaLayout = customFindViewById(R.id.emergency_area_rl);
        emergencyAreaTv = customFindViewById(R.id.emergency_area_tv);
        contactIv = customFindViewById(R.id.contact_iv);
        phoneEdit = customFindViewById(R.id.act_add_emergency_contact_phone_edit);
        nameEdit = customFindViewById(R.id.act_add_emergency_contact_name_edit);
        remarkDelIv = customFindViewById(R.id.remark_del_iv);
        countryCodeTv = customFindViewById(R.id.country_code_tv);
        emailEdit = customFindViewById(R.id.act_add_emergency_contact_email_edit);
        emailDelIv = customFindViewById(R.id.email_del_iv);
        countryCodeTv.setOnClickListener(this);
        deleteBtn.setOnClickListener(this);
        setHints();
        bindEmergencyData();
        if (emergencyBean != null) {
            deleteBtn.setVisibility(View.VISIBLE);
        } else {
            deleteBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Both the country code label and the area row open the country picker with the current code.
     * The clear icons empty their field, which runs that field's watcher and can disable saving.
     */
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.country_code_tv || viewId == R.id.emergency_area_rl) {//紧急联系人区号国家
            Intent intent = new Intent(getContext(), NationalAreaActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("COUNTRY_CODE", countryCode);
            intent.putExtras(bundle);
            startActivityForResultWithAnim(intent, 10000);
        } else if (viewId == R.id.contact_iv) {
            checkContactPermission();
        } else if (viewId == R.id.remark_del_iv) {
            nameEdit.setText("");
        } else if (viewId == R.id.email_del_iv) {
            emailEdit.setText("");
        } else if (viewId == R.id.btn_delete) {
            confirmDeleteEmergency(emergencyBean);
        }
    }

    /**
     * Reads the contact to edit before any view is bound, so that initData and initBar can branch
     * on it.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            emergencyBean = (EmergencyBean) bundle.getSerializable("KEY_EMERGENCY_BEAN");
        }
    }

    /**
     * Prefers the country saved at login. If either the saved name or code is empty, both are
     * replaced by SdkUtils values, so a saved name with no code is not kept.
     */
    public final void loadDefaultCountry() {//获取默认的手机区号
        countryName = PreferenceUtils.getString(getContext(), "KeyLoginInitCountry", "");
        countryCode = PreferenceUtils.getString(getContext(), "KeyLoginInitCountryCode", "");
        if (TextUtils.isEmpty(countryName) || TextUtils.isEmpty(countryCode)) {  //为空，则加载默认手机区域
            countryCode = SdkUtils.getCountryCallingCode(getContext().getApplicationContext());
            countryName = SdkUtils.getCountryName(getContext().getApplicationContext());
        }
        emergencyAreaTv.setText(countryName + "+" + countryCode);
        countryCodeTv.setText("+" + countryCode);
    }

    /**
     * Asks for confirmation, and on confirm checks the network before deleting; when offline, a
     * message is shown and nothing is removed from emergencyList.
     */
    public final void confirmDeleteEmergency(final EmergencyBean emergencyBean) {
        final CommAlertDialog dialog = CommAlertDialog.withArguments(null);
        dialog.setMessage(getString(R.string.del_emergency_hint));
        dialog.setListener(new CommAlertDialog.ButtonListener() {
            @Override
            public void onConfirm() {
                dialog.dismiss();
                boolean netOpen = NetUtils.isNetworkAvailable(getContext().getApplicationContext());
                if (netOpen) {
                    deleteEmergency(emergencyBean);
                } else {
                    toast(getString(R.string.net_is_not_open));
                }
            }

            @Override
            public void onCancel2() {
                dialog.dismiss();
            }
        });
        dialog.show(getFragmentManager(), "CommAlertDialog");
    }

    /**
     * Opens an address-book picker with request code 10; if no app can handle it, a failure toast
     * is shown instead.
     */
    public final void pickContact() {
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        try {
            startActivityForResult(intent, 10);
        } catch (ActivityNotFoundException e) {
            ToastUtils.toast(R.string.req_fail, getContext());
        }
    }

    /**
     * Queries the picked contact URI with all columns and no selection; the result comes back in
     * onLoadFinished.
     */
    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {
        logger.error("onCreateLoader ========");
        return new CursorLoader(getContext(), contactUri, null, null, null, null);
    }

    /**
     * Fills in the name and phone from the picked contact; each setText runs that field's watcher,
     * so saving can become enabled.
     */
    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
        logger.error("onLoadFinished ========");
        if ((data != null) && (data.getCount() > 0)) {
            data.moveToFirst();
            String name = data.getString(data.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
            if (!TextUtils.isEmpty(name)) {
                nameEdit.setText(name);
                nameEdit.setSelection(nameEdit.length());
            }
            String cellPhone = getContactPhone(data);
            if (!TextUtils.isEmpty(cellPhone)) {
                // Spaces and dashes are stripped, so "555 123-4567" becomes "5551234567".
                String phone = cellPhone.replace(" ", "").replace("-", "");
                phoneEdit.setText(phone);
                phoneEdit.setSelection(phoneEdit.length());
            }
            logger.error("onLoadFinished ========" + name);
            getLoaderManager().destroyLoader(100);
        } else {
            // With no data the loader is not destroyed, so a later initLoader with id 100 reuses
            // it.
            logger.error("onLoadFinished ========no data");
        }
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
        logger.error("onLoaderReset ========");
    }

    @Override
    public void onDestroy() {
        // After the base teardown, destroys the contact loader and detaches the phone and name
        // watchers.
        super.onDestroy();
        getLoaderManager().destroyLoader(100);
        phoneEdit.removeTextChangedListener(phoneWatcher);
        nameEdit.removeTextChangedListener(nameWatcher);
    }

    /**
     * Uploads the whole contact list with this contact placed first, and on success rewrites the
     * user's database rows to match that list.
     */
    public void saveEmergency() {
        logger.error("updateEmergencyInfo ==");
        final int phoneNumInputLength = phoneEdit.length();
        final int nameNumInputLength = nameEdit.length();
        // Saving needs a name and either a phone or a valid email, as the confirm button does.
        // Otherwise it returns without any message.
        if ((phoneNumInputLength <= 0 && !isEmailValid()) || nameNumInputLength <= 0) {   //editText未输入数据
            return;
        }
        String number = phoneEdit.getText().toString();
        String name = nameEdit.getText().toString();
        String areCode = countryCode;
        String email = emailEdit.getText().toString().trim();
        if (TextUtils.isEmpty(email)) {
            email = "";
        }
        // The activity is captured before the request, and the success callback finishes this
        // activity.
        FragmentActivity activity = getActivity();
        //如果手机号码，名字，邮箱，区号都没有改变
        if ((emergencyBean != null) && (emergencyBean.getPhone().equals(number)) && (name.equals(emergencyBean.getContactName()))
                && (email.equals(emergencyBean.getEmail())) && (areCode.equals(emergencyBean.getZone()))) {
            logger.error("数据没有变化===========");
            finishActivity(activity);
            return;
        }
        // This local bean shadows the field: from here on, this.emergencyBean still means the
        // contact being edited, and emergencyBean means the new values.
        final EmergencyBean emergencyBean = new EmergencyBean();
        emergencyBean.setContactName(name);
        emergencyBean.setPhone(number);
        emergencyBean.setUserId(UserSessionManager.getInstance().getUserId());
        emergencyBean.setZone(areCode);
        emergencyBean.setEmail(email);
        List<EmergencyBean> emergencyList = EmergencyManager.getInstance().getEmergencyList();
        // Only in add mode: if an equal contact is already in the manager's list, the page closes
        // without uploading.
        if ((this.emergencyBean == null) && (emergencyList != null) && (emergencyList.contains(emergencyBean))) {
            logger.error("当前的号码已存在===========");
            finishActivity(activity);
            return;
        }
        showLoadingDialog();
        // The new contact goes first, followed by every other contact from the manager's list; the
        // edited contact is removed, so it is replaced rather than duplicated. Editing B in [A, B,
        // C] uploads [B', A, C].
        final List<EmergencyBean> emergencyBeanList = new ArrayList<>();
        emergencyBeanList.add(emergencyBean);//把要修改的数据加入到集合
        if ((emergencyList != null) && (emergencyList.size() > 0)) {
            if (this.emergencyBean != null) emergencyList.remove(this.emergencyBean);//删除原来的数据
            emergencyBeanList.addAll(emergencyList);//把其他数据加入到list
        }
        String token = UserSessionManager.getInstance().getToken();
        try {
            String version_data = AppVersionUtil.getVersionName(getContext().getApplicationContext());
            String language = LanguageUtils.getLanguage(getContext().getApplicationContext());
            EmergencyManager.getInstance().updateNetEmergencyInfo(emergencyBeanList, 1, token, version_data,
                    language, new EmergencyManager.UpdateCallback() {
                        @Override
                        public void onFailure(int errCode, String msg) {
                            dismissLoadingDialog();
                            // The server message is shown only for error code 135; any other code
                            // is mapped to a text resource even when a message came back.
                            if (!TextUtils.isEmpty(msg) && errCode == 135) {
                                toast(msg);
                                return;
                            }
                            int msgRes = SdkUtils.getErrorMessageRes(errCode);
                            toast(msgRes);
                        }

                        @Override
                        public void onSuccess(String msg) {
                            dismissLoadingDialog();
                            // All of the user's rows are deleted and the uploaded list is inserted
                            // in their place; the same list is then handed to EmergencyManager.
                            DatabaseManager.getInstance().deleteEmergencies(emergencyBean.getUserId());
                            logger.error("updateEmergencyInfo onSuccess  msg=" + msg);
                            for (EmergencyBean bean : emergencyBeanList) {
                                int i = DatabaseManager.getInstance().insertEmergency(bean);
                                logger.error("updateEmergencyInfo  i ==" + i);
                            }
                            EmergencyManager.getInstance().setEmergencyList(emergencyBeanList);
                            // Stores the current language under the setEmergencyContacts
                            // preference key.
                            PreferenceUtils.putString(ElnetroApp.appContext, "setEmergencyContacts", language);
                            // A non-empty server message is shown first, and the activity finishes
                            // with RESULT_OK when that dialog's button is pressed; otherwise it
                            // finishes at once.
                            if (!TextUtils.isEmpty(msg)) {
                                DialogHelper.showMessage(getContext(), msg, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (activity != null) {
                                            activity.setResult(Activity.RESULT_OK);
                                            activity.finish();
                                        }
                                    }
                                });
                            } else {
                                if (activity != null) {
                                    activity.setResult(Activity.RESULT_OK);
                                    activity.finish();
                                }
                            }
                        }
                    });
        } catch (PackageManager.NameNotFoundException e) {
            // getVersionName can throw NameNotFoundException; in that case the loading dialog
            // shown above is closed and an update failure toast appears.
            e.printStackTrace();
            dismissLoadingDialog();
            toast(getString(R.string.update_fail));
        }
    }
}
