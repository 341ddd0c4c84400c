package unnamed;

import androidx.fragment.app.Fragment;

import com.zhihu.matisse.MimeType;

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
        cb5 creator = ch3.b(fragment)
                .a(mineTypeSet, true)
                .c(isCapture)
                .a(false)
                .b(new o50(true, AppInfoUtils.getProviderAuthority(fragment.getContext())))
                .h(maxSelect)
                .j(1)
                .l(0.85f)
                .i(true)
                .f(new GlideImageLoader())//图片加载
                .g(10);

        // With a capture class the picker is started through e with that class, otherwise through
        // d. Both branches pass onSelectResult.
        if (null != captureClass) {//可以拍照
            creator.k(4);
            creator.a(false);//是否要选择视频
            creator.e(onSelectResult, captureClass);
        } else {
            creator.d(onSelectResult);
        }
    }
}
