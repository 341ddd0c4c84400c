/*
 * Gives the app one lazily created entry point for image loading, which forwards every call to a
 * GlideImageLoader.
 */
package com.melvivan.engine.imageloader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class ImageLoader {
    /**
     * 默认使用Glide图片加载框架，若要替换，在此处修改即可
     */
    private GlideImageLoader mStrategy;
    private static ImageLoader sImageLoader;
    private ImageLoader() {
       // Typed as the concrete class rather than ImageLoaderStrategy, so the callback overload,
       // which the interface lacks, can be called.
       mStrategy=new GlideImageLoader();
    }
    /**
     * Created on the first call and reused afterwards.
     */
    public static ImageLoader getInstance(){
        if(sImageLoader==null){
            sImageLoader=new ImageLoader();
        }
        return sImageLoader;
    }
    public void loadImage(String url, ImageView imageView, Context context, int defaultRes){
        mStrategy.loadImage(url,imageView,context,defaultRes);
    }

    public void loadImage(String url, ImageView imageView, Context context) {
        mStrategy.loadImage(url,imageView,context);
    }

    /**
     * 加载图片并回调加载结果
     * @param url 图片url
     * @param context 上下文
     * @param imageView 目标控件
     * @param defaultRes 占位图
     * @param callbacks 加载结果回调
     */
    public void loadImage(String url,Context context, ImageView imageView, int defaultRes,ImageLoadCallbacks callbacks) {
        mStrategy.loadImage(url,context,imageView,defaultRes,callbacks);
    }
    /**
     * Implemented by callers of the callback overload; onSuccess receives the loaded drawable and
     * onFail the Glide exception, which may be null.
     */
    public interface ImageLoadCallbacks{
        void onSuccess(Drawable drawable);
        void onFail(Exception e);
    }
}
