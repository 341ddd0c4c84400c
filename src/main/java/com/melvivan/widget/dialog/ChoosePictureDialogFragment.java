/*
 * Shows a bottom sheet with three choices: take a photo, pick from the album, or cancel. Album
 * picks go through the AndroidX photo picker or through Matisse. Camera shots are written to a
 * file in the app's external files directory. Every result reaches the PictureCallback and then
 * the dialog dismisses itself: gallery results go through deliverUris, and the camera path goes
 * through onActivityResult. Storage and camera permissions are requested first when needed, and
 * the matching grant in onRequestPermissionsResult resumes the same flow.
 */
package com.melvivan.widget.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia.ImageAndVideo;
import androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia.ImageOnly;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.melvivan.R;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import unnamed.AndroidUtils;
import unnamed.FileUris;
import unnamed.MatisseLauncher;
import unnamed.PermissionHelper;

public class ChoosePictureDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    /**
     * 是否使用系统图片选择器
     */
    public boolean useSystemAlbum = true;
    /**
     * 修改内容
     */
    public int updateAction = -1;

    /**
     * Receives the picked Uri or the captured file path; it is set to null on dismiss and on
     * cancel, so it must be read before dismiss runs.
     */
    public PictureCallback callback;
    /**
     * Read only in the constructor to choose between the multi-item and single-item picker
     * contracts.
     */
    public boolean usePhotoPicker = false;
    public boolean includeVideo = false;
    /**
     * Absolute path of the file the camera writes to, kept so onActivityResult can report it for
     * request code 1102.
     */
    public String imagePath;

    /**
     * Field initializers run in order, so this value (9) is already set when multiPicker is built
     * and becomes that contract's selection limit.
     */
    public int maxSelection = 9;

    public final ActivityResultContracts.PickMultipleVisualMedia multiPicker =
            new ActivityResultContracts.PickMultipleVisualMedia(maxSelection);

    public final ActivityResultContracts.PickVisualMedia singlePicker = new ActivityResultContracts.PickVisualMedia();
    /**
     * Its result goes to onMultiPicked or onSinglePicked, depending on which contract the
     * constructor registered.
     */
    public final ActivityResultLauncher<PickVisualMediaRequest> pickerLauncher;

    /**
     * Registration happens here because AndroidX requires registerForActivityResult to be called
     * before the fragment is created. The contract chosen here is fixed for the life of the
     * instance.
     */
    public ChoosePictureDialogFragment() {
        if (usePhotoPicker) {
            pickerLauncher = registerForActivityResult(multiPicker, uris -> {
                onMultiPicked(uris);
            });
        } else {
            pickerLauncher = registerForActivityResult(singlePicker, uri -> {
                onSinglePicked(uri);
            });
        }
    }

    /**
     * KEY_UPDATE_ACTION    修改动作：1：修改头像；2：修改骑行封面
     * 此字段用于修改用户的头像或骑行封面，不用此字段可以传-1
     * KEY_SYSTEM_ALBUM     是否使用系统图片选择器：true：使用系统图片选择器（默认），false：使用第三方开源（当前使用的是Matisse）
     */
    public static ChoosePictureDialogFragment withArguments(Bundle bundle) {
        // A null bundle leaves arguments unset, so onCreate keeps the defaults: updateAction -1
        // and the system album on.
        ChoosePictureDialogFragment fragment = new ChoosePictureDialogFragment();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    /**
     * Checks the storage permission first, then opens either the system picker or Matisse
     * depending on useSystemAlbum.
     */
    public final void pickFromAlbum() {
        // 判断并请求权限
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.TIRAMISU) {
            // The READ_EXTERNAL_STORAGE check only runs up to API 33; on newer versions this block
            // is skipped and the picker opens directly.
            if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_EXTERNAL_STORAGE) !=
                    PackageManager.PERMISSION_GRANTED) {
                // Request code 9 matches the branch in onRequestPermissionsResult that launches
                // the picker once the permission is granted; this call itself returns without
                // launching.
                PermissionHelper.requestPermissions(requireActivity(),
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, null, 9);
                return;
            }
        }
        if (useSystemAlbum) {
            launchPhotoPicker();
        } else {
            launchMatisse();
        }
    }

    public void openAlbum() {
        pickFromAlbum();
    }

    /**
     * Creates the target file before the camera starts so the camera has a Uri to write into; it
     * fails with IOException if the file cannot be created.
     */
    public final void capturePhoto() throws IOException {
        String sdStatus = Environment.getExternalStorageState();
        if (sdStatus.equals(Environment.MEDIA_MOUNTED)) {// 检测sd是否可用
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);// 指定开启系统相机的Action
            // getExternalFilesDir("image") is app-private storage, so no storage permission is
            // needed to write here.
            String savePhotoPath = requireContext().getExternalFilesDir("image").getAbsolutePath() + File.separator;
            File savePhotoFile = new File(savePhotoPath);
            if (!savePhotoFile.exists()) {
                savePhotoFile.mkdirs();
            }
            // Avatar and cover shots reuse a fixed file name, so each new capture overwrites the
            // previous one.
            if (updateAction == 2) {
                imagePath = savePhotoPath + "ridingcover.jpg";
            } else if (updateAction == 1) {
                imagePath = savePhotoPath + "useravatar.jpg";
            } else {
                // Milliseconds divided by 1000 give whole seconds: 1234567890123 ms gives
                // 1234567890.jpg, so two shots in the same second share a name.
                imagePath = savePhotoPath + System.currentTimeMillis() / 1000 + ".jpg";
            }
            savePhotoFile = new File(imagePath);
            if (!savePhotoFile.exists()) {
                savePhotoFile.createNewFile();
            }
            // The camera writes the full image into this Uri instead of returning it in the result
            // Intent, which is why only imagePath is reported later.
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileUris.getUri(getContext(), savePhotoFile)); // 指定拍摄照片保存路径
            cameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            // Request code 1102 is checked in onActivityResult to report imagePath.
            startActivityForResult(cameraIntent, 1102);
        } else {
            showToast(R.string.sdk_mounted);
        }
    }

    /**
     * Clears callback after closing so the dialog holds no reference to its caller.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        callback = null;
    }

    /**
     * Dismisses after any result, including a cancelled camera or Matisse, so the sheet never
     * stays open after returning.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Code 1101 is the Matisse request; only the first Uri reaches the callback, via
        // deliverUris.
        if (requestCode == 1101 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                List<Uri> uris = Matisse.obtainResult(data);
                deliverUris(uris);
            }
        } else if (requestCode == 1102 && resultCode == Activity.RESULT_OK) {
            // On RESULT_OK the file at imagePath has been filled by the camera.
            if (callback != null && imagePath != null) {
                callback.onImagePathReady(imagePath);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
        // This runs after the callback calls on purpose, because dismiss sets callback to null.
        dismiss();
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        callback = null;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.dialog_choose_picture_cancel_tv) {
            dismiss();
        } else if (id == R.id.dialog_choose_picture_album_tv) {
            openAlbum();
        } else if (id == R.id.dialog_choose_picture_take_tv) {
            requestCameraAndCapture();
        }
    }

    /**
     * Settings come from the arguments here, before any view exists.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.NormalDialogStyle);
        Bundle data = getArguments();
        if (data != null) {
            // Bundle.getInt returns 0 when the key is missing, so a bundle without
            // KEY_UPDATE_ACTION gives 0, not -1.
            updateAction = data.getInt("KEY_UPDATE_ACTION");
            useSystemAlbum = data.getBoolean("KEY_SYSTEM_ALBUM", true);
        }
        // On API 29 and below, Matisse is used even when KEY_SYSTEM_ALBUM is true.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            //Android 10 及以下版本使用 Matisse 选择图片
            useSystemAlbum = false;
        }

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_choose_picture, container, false);
    }

    /**
     * Code 9 resumes the album flow and code 10 resumes the camera flow. A denial does nothing and
     * leaves the sheet open.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The length check guards against an empty result array, which would make grantResults[0]
        // throw.
        if (requestCode == 9 && grantResults.length >= 1) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (useSystemAlbum) {//使用系统图片选择器
                    launchPhotoPicker();
                } else {
                    launchMatisse();
                }
            }
        } else if (requestCode == 10 && grantResults.length >= 1) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startCapture();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(true);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setWindowAnimations(R.style.Pop_window_anim_style);
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.x = 0;
                // Sets the window's y offset to the full screen height.
                lp.y = AndroidUtils.getScreenHeight(getContext());
                dialog.onWindowAttributesChanged(lp);
            }
        }
        // Called after the window attributes are changed.
        setDialogSize(1.0f, 0f);
    }

    /**
     * All three views must exist in the layout; findViewById returns null for a missing id, and
     * setting a listener on null throws.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView takeTv = view.findViewById(R.id.dialog_choose_picture_take_tv);
        takeTv.setOnClickListener(this);
        TextView albumTv = view.findViewById(R.id.dialog_choose_picture_album_tv);
        albumTv.setOnClickListener(this);
        view.findViewById(R.id.dialog_choose_picture_cancel_tv).setOnClickListener(this);
    }

    /**
     * Wraps capturePhoto so callers need no checked exception; an IOException is only printed and
     * the sheet stays open.
     */
    public void startCapture() {
        try {
            capturePhoto();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes only the first Uri, with origin true, and then dismisses. A null or empty list still
     * dismisses, but a null first element returns without dismissing.
     */
    public void deliverUris(List<Uri> strings) {
        if (callback != null && strings != null && !strings.isEmpty()) {
            if (strings.get(0) == null) return;
            callback.onPicked(strings.get(0), true);
        }
        dismiss();
    }

    /**
     * An empty list means the picker was closed without a choice; the sheet then stays open.
     */
    public final void onMultiPicked(List<Uri> uris) {
        if (!uris.isEmpty()) {
            Log.d("PhotoPicker", "Number of items selected: " + uris.size());
            for (Uri uri : uris) {
                Log.d("PhotoPicker", "selected: " + uri.getPath());
            }
            deliverUris(uris);
        } else {
            Log.d("PhotoPicker", "No media selected");
        }
    }

    /**
     * A cancelled single pick arrives as null, which makes a one-element list holding null;
     * deliverUris then returns early and the sheet stays open.
     */
    public final void onSinglePicked(Uri uri) {
        List<Uri> uris = new ArrayList<>();
        uris.add(uri);
        deliverUris(uris);
    }

    /**
     * With the camera permission already granted, it captures at once; otherwise it first shows an
     * explanation dialog.
     */
    public final void requestCameraAndCapture() {
        // 判断并请求权限
        if (PermissionHelper.hasPermission(getActivity(), Manifest.permission.CAMERA)) {
            startCapture();
        } else {
            RequestPermissionDialog.Builder dialogBuilder = new RequestPermissionDialog.Builder();
            dialogBuilder.setPermissions(new String[]{Manifest.permission.CAMERA});
            dialogBuilder.setListener(new CommAlertDialog.ButtonListener() {
                @Override
                public void onConfirm() {
                    // Requested through the fragment with code 10, which
                    // onRequestPermissionsResult maps to startCapture.
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, 10);
                }

                // Declining the explanation dialog leaves everything as it was.
                @Override
                public void onCancel2() {
                }
            });
            RequestPermissionDialog dialog = dialogBuilder.build(requireContext());
            dialog.showDialog(getChildFragmentManager());
        }
    }

    /**
     * Request code 1101 is the one onActivityResult reads back through Matisse.obtainResult.
     */
    public final void launchMatisse() {
        MatisseLauncher.launch(this, 1101,
                MimeType.ofImage(), 1, false);
    }

    /**
     * includeVideo only changes the media filter; the result still reaches whichever callback the
     * constructor registered.
     */
    public final void launchPhotoPicker() {
        // Launch the photo picker for images, or for images and videos when includeVideo is set.
        if (includeVideo) {
            pickerLauncher.launch(new PickVisualMediaRequest.Builder()
                    .setMediaType(ImageAndVideo.INSTANCE)
                    .build());
        } else {
            pickerLauncher.launch(new PickVisualMediaRequest.Builder()
                    .setMediaType(ImageOnly.INSTANCE)
                    .build());
        }
    }

    public void setUsePhotoPicker(boolean usePhotoPicker) {
        this.usePhotoPicker = usePhotoPicker;
    }

    public void setCallback(PictureCallback callback) {
        this.callback = callback;
    }

    /**
     * onPicked receives gallery picks, and onImagePathReady receives the camera file path.
     */
    public interface PictureCallback {
        void onPicked(Uri uri, boolean origin);

        void onImagePathReady(String imagePath);
    }
}
