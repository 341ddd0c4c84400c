/*
 * Dialog explaining why permissions are requested. Its Builder turns resource ids into button
 * texts, falling back to the cancel and ok strings, and hands the permission array to the dialog.
 * In onAttach, while a context is available, the dialog replaces its message with a header
 * followed by one description line per recognised permission, with repeated descriptions dropped.
 * showDialog shows it under a fixed tag.
 */
package com.melvivan.widget.dialog

import android.Manifest
import android.content.Context
import android.util.Log

import androidx.fragment.app.FragmentManager

import com.melvivan.R

class RequestPermissionDialog : CommAlertDialog() {
    /**
     * Null only for dialogs created without the Builder; then onAttach leaves the message as set.
     */
    private var permissions: Array<String>? = null

    class Builder {
        private var titleRes = 0
        private var negativeTextRes = 0
        private var positiveTextRes = 0
        private var title: String? = null
        private var negativeText: String? = null
        private var positiveText: String? = null
        private var listener: CommAlertDialog.ButtonListener? = null

        /**
         * Defaults to an empty array, so build always passes a non-null array; an empty one yields
         * a message that is only the header.
         */
        private var permissions: Array<String> = arrayOf()

        fun setListener(listener: CommAlertDialog.ButtonListener): Builder {
            this.listener = listener
            return this
        }

        fun setPermissions(permissions: Array<String>): Builder {
            this.permissions = permissions
            return this
        }

        fun setNegativeTextRes(negativeTextRes: Int): Builder {
            this.negativeTextRes = negativeTextRes
            return this
        }

        fun setPositiveTextRes(positiveTextRes: Int): Builder {
            this.positiveTextRes = positiveTextRes
            return this
        }

        /**
         * A resource id of 0 means unset, and a set id takes priority over the defaults below.
         */
        fun build(context: Context): RequestPermissionDialog {
            val dialog = RequestPermissionDialog()
            dialog.setListener(listener)
            if (titleRes != 0) title = context.getString(titleRes)
            if (negativeTextRes != 0) negativeText = context.getString(negativeTextRes)
            if (positiveTextRes != 0) positiveText = context.getString(positiveTextRes)
            // These fallbacks run after the resource lookups, so a set id always wins.
            if (negativeText == null) negativeText = context.getString(R.string.cancel)
            if (positiveText == null) positiveText = context.getString(R.string.ok)
            dialog.setMessage(title)
            dialog.setPositiveText(positiveText)
            dialog.setNegativeText(negativeText)
            // Because permissions is non-null here, the message set above is replaced in onAttach.
            dialog.setPermissions(permissions)
            return dialog
        }
    }

    private fun setPermissions(permissions: Array<String>) {
        this.permissions = permissions
    }

    /**
     * Builds the message line by line, e.g. [CAMERA, RECORD_AUDIO, CAMERA] gives the header, the
     * camera line, a newline, then the audio line.
     */
    fun buildDescription(permissions: Array<String>): String {
        val sb = StringBuilder()
        val resources: MutableList<Int> = ArrayList()
        for (permission in permissions) {
            // Any permission not listed maps to 0, meaning it has no description.
            val descriptionRes = when (permission) {
                Manifest.permission.CAMERA -> R.string.des_camera

                Manifest.permission.ACCESS_BACKGROUND_LOCATION -> R.string.des_access_background_location

                Manifest.permission.ACCESS_COARSE_LOCATION -> R.string.des_access_coarse_location

                Manifest.permission.ACCESS_FINE_LOCATION -> R.string.des_access_coarse_location

                Manifest.permission.BLUETOOTH_CONNECT -> R.string.des_bluetooth_connect

                Manifest.permission.BLUETOOTH_SCAN -> R.string.des_bluetooth_scan

                Manifest.permission.FOREGROUND_SERVICE_CONNECTED_DEVICE -> R.string.des_foregound_service_connected_device

                Manifest.permission.READ_CONTACTS -> R.string.des_read_contacts

                Manifest.permission.RECORD_AUDIO -> R.string.des_record_audio

                Manifest.permission.READ_EXTERNAL_STORAGE -> R.string.des_read_external_storage

                Manifest.permission.WRITE_EXTERNAL_STORAGE -> R.string.des_write_external_storage
                else -> 0
            }
            if (descriptionRes != 0) {
                // Duplicate resources are skipped, keeping the order in which they first appear,
                // so permissions sharing a description produce one line.
                if (!resources.contains(descriptionRes)) resources.add(descriptionRes)
            }
            if (descriptionRes == 0) {
                // An unrecognised permission is logged and left out of the message.
                Log.e("RequestPermissionDialog", "未知权限$permission")
            }
        }
        // No newline is added after the header, so the first description follows it directly.
        sb.append(requireContext().getString(R.string.permission_desc_head))
        for (s in resources) {
            sb.append(requireContext().getString(s))
            // indexOf gives the true position because the list has no duplicates, so only the last
            // line lacks a trailing newline.
            if (resources.indexOf(s) != resources.size - 1) {
                sb.append("\n")
            }
        }

        return sb.toString()
    }

    fun showDialog(manager: FragmentManager) {
        // Always uses the same fragment tag.
        super.show(manager, "RequestPermissionDialog")
    }

    override fun onAttach(context: Context) {
        // Runs before super.onAttach, and builds the message only when the Builder supplied
        // permissions.
        if (permissions != null) setMessage(buildDescription(permissions!!))
        super.onAttach(context)
    }
}
