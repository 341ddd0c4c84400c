/*
 * Forwards image-load results to optional ImageLoader2 callbacks. Success converts the image to a
 * Drawable with the context's resources, failure reports a new empty Exception, and start does
 * nothing.
 */
package unnamed

import android.content.Context

/**
 * 图像加载回调接口实现
 */
class ImageLoadCallback(private val errorCallback: ImageLoader2.Callback?,
                        private val successCallback: ImageLoader2.Callback?,private val context: Context): ImageTarget {
    /**
     * 图像加载完成
     */
    override fun onSuccess(gm: LoadedImage) {
        successCallback?.onSuccess(ImageConversions.toDrawable(gm,context.resources))
    }

    /**
     * 图像加载失败
     */
    override fun onError(gm: LoadedImage) {
        errorCallback?.onError(Exception())
    }

    /**
     * 图像加载开始
     */
    override fun onStart(gm: LoadedImage) {}



}
