/*
 * Keeps decoded drawable resources behind soft references keyed by resource id. They serve as the
 * placeholder and error image when a URI is loaded into an ImageView. The result is reported
 * through ImageLoadCallback, which gets the same callback for both success and error.
 */
package unnamed

import android.content.Context
import android.graphics.BitmapFactory
import android.util.SparseArray
import android.widget.ImageView
import java.lang.ref.SoftReference

/**
 * 图像Drawable缓存，利用coil库实现图像加载
 */
class ResourceImageCache{
    private val bitmapCache = SparseArray<SoftReference<LoadedImage>>()

    /**
     * 装载Drawable资源，存在就不重复加载
     */
    fun loadResource(ctx:Context,resId:Int) {
        // Decodes again when the id was never cached or when its soft reference has been cleared
        // under memory pressure.
        if(bitmapCache.get(resId)?.get()==null){
            val bitmap = BitmapFactory.decodeResource(ctx.resources,resId)
            val bitmapImage = ImageConversions.toImage(bitmap,false)
            bitmapCache.put(resId,SoftReference(bitmapImage))
        }
    }

    /**
     * 使用默认的imageLoader加载资源
     */
    fun showImage(uri:String,ctx: Context,viewWidget:ImageView,resId:Int,callback: ImageLoader2.Callback?){
        //1.加载资源
        loadResource(ctx,resId)
        //2.构造ImageRequest和ImageLoader
        val coilImageLoader = coil3.l.a(viewWidget.context)
        val request = ImageRequestDefaults.target(ImageRequestBuilder2.Builder(viewWidget.context)
            .data(uri), viewWidget)
        request.placeholder(bitmapCache.get(resId).get())
        request.error(bitmapCache.get(resId).get())
        request.target(ImageLoadCallback(callback,callback,ctx))
        val imageRequest = request.build()
        //3.加载图片
        coilImageLoader.d(imageRequest)
    }



}
