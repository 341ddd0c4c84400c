/*
 * Base fragment that tracks whether the runtime permissions a subclass returns from
 * getRequiredPermissions() are held, requests them through PermissionHelper, and reports changes
 * through onPermissionsChanged. onCreate captures the permission list and an initial granted flag.
 * onResume checks the list again, so grants or revocations made outside the app also reach the
 * hook. onRequestPermissionsResult handles request code 1222: it shows a Snackbar for the first
 * denied result, or marks everything granted. The list, the granted flag and the denied message
 * are shared fields read by these callbacks.
 */
package com.melvivan.module.base;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.melvivan.R;

import unnamed.PermissionHelper;

public abstract class PermissionFragment extends BaseFragment {

    public String[] requiredPermissions;
    public String deniedMessage;
    public boolean permissionsGranted;

    /**
     * Subclasses override this to declare their permissions. The default null is treated by every
     * check below as "nothing required", so hasAllPermissions returns true.
     */
    public String[] getRequiredPermissions() {
        return null;
    }

    public View getSnackbarAnchor() {
        return rootView;
    }

    /**
     * From Android 10 (Q) on, both external-storage permissions count as held without asking the
     * system. A null permission also counts as held, and the method returns false while the
     * fragment has no Context.
     */
    public boolean hasPermission2(String permission) {
        if (getContext() == null) return false;
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q&&(permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)||
                permission.equals(Manifest.permission.READ_EXTERNAL_STORAGE))) {
            return true;
        }
        return permission == null || (ContextCompat.checkSelfPermission(getContext(),
                permission) == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * A null or empty array returns true. Otherwise it logs each check and stops at the first
     * permission that is not held.
     */
    @Override
    public boolean hasPermissions(String[] permissions) {
        if (getContext() == null) return false;
        if (permissions != null) {
            for (String permission : permissions) {
                boolean hasPermission = hasPermission2(permission);
                Log.d("PermissionFragment", "hasPermission: " + permission + " result: " + hasPermission);
                if(!hasPermission) return false;
            }
        }
        return true;
    }

    /**
     * Works like hasPermissions on requiredPermissions, but without logging. It is used for the
     * granted flag in onCreate and onResume.
     */
    public boolean hasAllPermissions() {
        if (getContext() == null) return false;
        if (requiredPermissions != null) {
            for (String requiredPermission : requiredPermissions) {
                if (!hasPermission2(requiredPermission)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Asks only when something is missing. With a null list, hasPermissions returns true, so
     * nothing is requested.
     */
    public void requestRequiredPermissions() {
        if (!hasPermissions(requiredPermissions)) {
            requestPermission(requiredPermissions);
        }
    }

    /**
     * A null array is ignored instead of being passed on to PermissionHelper.
     */
    @Override
    public void requestPermission(String[] permissions) {
        if (permissions != null)
            PermissionHelper.requestPermissions(this, permissions, null);
    }

    /**
     * Falls back to the permissions_denied string resource while no custom message is set.
     */
    public final String getDeniedMessage() {
        return deniedMessage == null ? getString(R.string.permissions_denied) : deniedMessage;
    }

    public void setDeniedMessage(String deniedMessage) {
        this.deniedMessage = deniedMessage;
    }

    /**
     * Hook for subclasses. It is called with true after a request where every result is granted,
     * and from onResume whenever the granted state flips either way.
     */
    public void onPermissionsChanged(boolean granted) {
    }

    /**
     * 打开app权限设置界面
     */
    public void openAppSettings() {
        // Opens the system app-details screen for this package. This is the only route left once
        // the user has denied a permission with "don't ask again".
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: requiredPermissions must be filled before hasAllPermissions reads it
        // on the next line.
        requiredPermissions = getRequiredPermissions();
        permissionsGranted = hasAllPermissions();
        // Clears any message, so getDeniedMessage returns the resource default until a subclass
        // sets its own.
        setDeniedMessage(null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A detached fragment cannot build Snackbars or resolve colors, so the result is dropped.
        if (getContext() == null || getActivity() == null) return;
        if(requestCode == 1222){
            // An interrupted request delivers empty results and is treated as a cancellation.
            if (grantResults.length == 0) return;
            // Stops at the first denied result. For example, results [GRANTED, DENIED] show one
            // Snackbar for the second permission and return, leaving permissionsGranted unchanged.
            for (int i = 0; i < grantResults.length; i++) {
                int grantResult = grantResults[i];
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    // A rationale result of true means the user may still be asked again, so the
                    // action repeats the request. Otherwise only the settings screen can grant the
                    // permission.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permissions[i])) {
                        Snackbar.make(getSnackbarAnchor(), getDeniedMessage(), Snackbar.LENGTH_LONG)
                                .setAction(R.string.action_grant, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        requestRequiredPermissions();
                                    }
                                })
                                .setActionTextColor(ContextCompat.getColor(getContext(), R.color.blue_046be1))
                                .show();
                    }else{
                        Snackbar.make(getSnackbarAnchor(), getDeniedMessage(), Snackbar.LENGTH_LONG)
                                .setAction(R.string.action_settings, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        openAppSettings();
                                    }
                                })
                                .setActionTextColor(ContextCompat.getColor(getContext(), R.color.blue_046be1))
                                .show();
                    }
                    return;
                }
            }
            // Reached only when every result is PERMISSION_GRANTED.
            permissionsGranted = true;
            onPermissionsChanged(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Catches changes made while the fragment was in the background. The hook fires only when
        // the state differs from the stored flag.
        boolean hasAllPermissions = hasAllPermissions();
        if (hasAllPermissions != permissionsGranted) {
            permissionsGranted = hasAllPermissions;
            onPermissionsChanged(hasAllPermissions);
        }
    }

}
