/*
 * Reuses the picture chooser for the community button with its own layout and an extra
 * scroll-to-top action. Album picks ask for images and video, and every non-null Uri goes to the
 * CommunityListener instead of the base callback. Taking a photo opens CaptureActivity;
 * RECORD_AUDIO is requested first, and CaptureActivity opens even if it is denied. The base class
 * handles the take, album and cancel clicks.
 */
package com.melvivan.widget.dialog;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melvivan.R;
import com.melvivan.module.community.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.PermissionHelper;

public class CommunityFABDialogFragment extends ChoosePictureDialogFragment {
    /**
     * Separate from the base callback, so the base dismiss does not clear it; only onDestroy does.
     */
    public CommunityListener listener;

    public static CommunityFABDialogFragment newInstance(Bundle data) {
        CommunityFABDialogFragment fragment = new CommunityFABDialogFragment();
        if (data != null) {
            fragment.setArguments(data);
        }
        return fragment;
    }

    public void setListener(CommunityListener listener) {
        this.listener = listener;
    }

    /**
     * The base class handles take, album and cancel first; then the extra scroll-top id is
     * checked.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // dismiss runs before the listener here; that is possible because dismiss clears only the
        // base callback.
        if (id == R.id.dialog_scroll_top_tv) {
            dismiss();
            if (listener != null) {
                listener.onScrollTop();
            }
        }

    }

    /**
     * The base onViewCreated looks up the take, album and cancel ids, so this layout needs them as
     * well.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_cm_fab, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        listener = null;
    }

    /**
     * Code 13 is the RECORD_AUDIO request made in startCapture.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 13) {
            // When granted, startCapture runs again; this time it finds the permission and opens
            // CaptureActivity.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startCapture();
            } else {
                // A denial still opens CaptureActivity, without audio.
                startActivity(new Intent(getActivity(), CaptureActivity.class));
                dismiss();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View communityFABTv = view.findViewById(R.id.dialog_scroll_top_tv);
        communityFABTv.setOnClickListener(this);
        // Set after the constructor has already registered pickerLauncher; includeVideo makes
        // launchPhotoPicker ask for images and videos.
        usePhotoPicker = true;
        includeVideo = true;
    }

    /**
     * Replaces the base camera flow, so capturePhoto and request code 1102 are not used from this
     * sheet.
     */
    @Override
    public void startCapture() {
        if (PermissionHelper.hasPermission(getActivity(), Manifest.permission.RECORD_AUDIO)) {
            startActivity(new Intent(getActivity(), CaptureActivity.class));
            dismiss();
        } else {
            // Code 13 routes the answer to this class's onRequestPermissionsResult; declining the
            // prompt opens CaptureActivity anyway.
            PermissionHelper.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, new CommAlertDialog.ButtonListener() {
                @Override
                public void onConfirm() {

                }

                @Override
                public void onCancel2() {
                    startActivity(new Intent(getActivity(), CaptureActivity.class));
                    dismiss();
                }
            }, 13);
        }

    }

    /**
     * Unlike the base version, this passes every item and dismisses only after a successful
     * delivery.
     */
    @Override
    public void deliverUris(List<Uri> strings) {
        // An empty or null list returns at once and the sheet stays open.
        if (strings == null || strings.isEmpty()) return;
        List<String> uriStrings = new ArrayList<>();
        for (Uri uri : strings) {
            // Null entries are left out of the string list, but the original list passed on beside
            // it is unchanged.
            if (uri == null) continue;
            uriStrings.add(uri.toString());
        }
        // If every entry was null, the sheet stays open and the listener is not called.
        if (!uriStrings.isEmpty()) {
            if (listener != null) {
                listener.onMediaSelected(strings, uriStrings);
            }
            dismiss();
        }
    }

    public interface CommunityListener {
        void onScrollTop();

        void onMediaSelected(List<Uri> uris, List<String> uriStrings);
    }
}
