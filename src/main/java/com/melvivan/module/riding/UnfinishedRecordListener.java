/*
 * Handles both buttons of the unfinished-ride dialog: continue resumes recording after the same
 * GPS and permission checks as a new ride, and finish closes the record and resets the start
 * screen.
 */
package com.melvivan.module.riding;

import com.melvivan.R;
import com.melvivan.widget.dialog.CommAlertDialog;
import com.melvivan.widget.dialog.RidingAlterDialogFragment;

import unnamed.AndroidUtils;
import unnamed.RidingRecordManager;

/**
 * Unfinished record dialog listener
 */
public class UnfinishedRecordListener implements CommAlertDialog.ButtonListener {
    private final RidingAlterDialogFragment dialog;
    private final long recordId;
    private final RidingFragment ridingFragment;

    public UnfinishedRecordListener(RidingFragment ridingFragment, RidingAlterDialogFragment dialog, long recordId) {
        this.dialog = dialog;
        this.recordId = recordId;
        this.ridingFragment = ridingFragment;
    }

    @Override
    public void onConfirm() {
        // If GPS is off or a permission dialog opened, this dialog stays up so continue can be
        // pressed again.
        if (!AndroidUtils.isGpsEnabled(ridingFragment.getContext())) {
            ridingFragment.requestOpenGps();
            return;
        }
        if (ridingFragment.ensureLocationPermissions()) {
            return;
        }
        ridingFragment.getRidingPresenter().startRecording();
        dialog.dismiss();
    }

    @Override
    public void onCancel2() {
        // The work state is saved as 2 before the presenter finishes the record; updateRidingState
        // treats that value as stopped.
        RidingRecordManager.getInstance().saveWorkState(recordId, 2);
        ridingFragment.getRidingPresenter().finishRecord(recordId);
        ridingFragment.getStatusText().setText(ridingFragment.getString(R.string.start_riding));
        ridingFragment.refreshFabState(false);
        dialog.dismiss();
    }

}
