/*
 * Presents a chooser that reuses the picture-choosing layout but offers a single action.
 * onViewCreated hides the take-photo row and its divider and relabels the album row with
 * open_from_webview. Tapping that row calls AlbumClickListener, and the cancel row dismisses. The
 * host sets the listener through setAlbumListener, and onDestroy drops it.
 */
package com.melvivan.widget.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.melvivan.R;

import unnamed.AndroidUtils;

/**
 * 通用选择框
 */
public class SelectedItemDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    public AlbumClickListener albumListener;

    public static SelectedItemDialogFragment newInstance(Bundle args){
        SelectedItemDialogFragment fragment = new SelectedItemDialogFragment();
        if(args!=null) fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.NormalDialogStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_choose_picture, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView takePicTv = view.findViewById(R.id.dialog_choose_picture_take_tv);
        // Only the album row stays visible, so the divider between the two rows is hidden along
        // with it.
        takePicTv.setVisibility(View.GONE);
        view.findViewById(R.id.dialog_item_split_view).setVisibility(View.GONE);
        TextView choosePicTv = view.findViewById(R.id.dialog_choose_picture_album_tv);
        choosePicTv.setText(R.string.open_from_webview);
        choosePicTv.setOnClickListener(this);
        view.findViewById(R.id.dialog_choose_picture_cancel_tv).setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropped so the destroyed fragment no longer holds the host's callback.
        albumListener=null;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog=getDialog();
        if(dialog!=null) {
            // Outside taps close the dialog. The window uses Pop_window_anim_style, is placed at
            // horizontal 0 with a vertical offset equal to the screen height, and is then sized
            // through the base class with factors 1.0 and 0.
            dialog.setCanceledOnTouchOutside(true);
            Window dialogWindow = dialog.getWindow();
            if(dialogWindow!=null){
                dialogWindow.setWindowAnimations(R.style.Pop_window_anim_style);
                WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
                layoutParams.x = 0;  //对话框横向位置
                int h= AndroidUtils.getScreenHeight(getContext());
                layoutParams.y = h;
                dialog.onWindowAttributesChanged(layoutParams);
            }
        }
        setDialogSize( 1.0f,0);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.dialog_choose_picture_album_tv) {
            // The action row does not dismiss the dialog itself; with no listener set, the tap
            // does nothing.
            if (null != albumListener) albumListener.onClick();
        }  else if (viewId == R.id.dialog_choose_picture_cancel_tv) {
            dismiss();
        }
    }

    public void setAlbumListener(AlbumClickListener albumListener) {
        this.albumListener = albumListener;
    }

    public interface AlbumClickListener {
        void onClick();
    }

}
