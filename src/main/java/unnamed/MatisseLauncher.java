package unnamed;

import androidx.fragment.app.Fragment;

import com.melvivan.utils.AppUtils;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.SelectionCreator;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.util.Set;

public class MatisseLauncher {


    /**
     * 启动matisse
     *
     * @param fragment       Fragment
     * @param onSelectResult 选择图片结果
     * @param mineTypeSet    选择的类型
     * @param maxSelect      最大选择张数
     * @param isCapture      是否需要启动相机
     */
    public static void launch(Fragment fragment, int onSelectResult, Set<MimeType> mineTypeSet,
                              int maxSelect, boolean isCapture) {
        // A null captureClass takes the album branch below.
        launch(fragment, onSelectResult, mineTypeSet, maxSelect, isCapture, null);
    }

    /**
     * 启动matisse
     *
     * @param fragment       Fragment
     * @param onSelectResult 选择图片结果
     * @param mineTypeSet    选择的类型
     * @param maxSelect      最大选择张数
     * @param isCapture      是否需要启动相机
     * @param captureClass   如果有，则为相机拍照取得，否则为手机相册
     */
    public static void launch(Fragment fragment, int onSelectResult, Set<MimeType> mineTypeSet,
                              int maxSelect, boolean isCapture, Class<?> captureClass) {
        // Only the MIME types, the capture flag and maxSelect come from the caller. Every other
        // setting is the same for all callers.
        SelectionCreator creator = Matisse.from(fragment)
                .choose(mineTypeSet, true)
                .countable(isCapture)
                .capture(isCapture)
                .captureStrategy(new CaptureStrategy(true, AppUtils.getFileProviderAuthorities(fragment.getContext())))
                .maxSelectable(maxSelect)
                .restrictOrientation(1)
                .thumbnailScale(0.85f)
                .originalEnable(true)
                .imageEngine(new GlideImageLoader())//图片加载
                .maxOriginalSize(10);

        // With a capture class the picker is started with that class, otherwise the album picker
        // is. Both branches pass onSelectResult.
        if (null != captureClass) {//可以拍照
            creator.spanCount(4);
            creator.capture(false);//是否要选择视频
            creator.forResult(onSelectResult, captureClass);
        } else {
            creator.forResult(onSelectResult);
        }
    }
}
