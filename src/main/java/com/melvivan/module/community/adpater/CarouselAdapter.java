/*
 * Pages through a post's images in a RecyclerView. setItems replaces the content and derives one
 * aspect ratio from the first item, which every page's MediaFrameLayout gets when attached. Each
 * bind loads its image with Fresco from either a size-suffixed URL or, in local-file mode, a file
 * Uri; only after a successful load does a tap open ImageTransitionActivity with the sources of
 * all items and the tapped view's on-screen bounds.
 */
package com.melvivan.module.community.adpater;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.ui.common.ImageLoadStatus;
import com.facebook.fresco.ui.common.ImagePerfData;
import com.facebook.fresco.ui.common.ImagePerfDataListener;
import com.facebook.fresco.ui.common.VisibilityState;
import com.melvivan.R;
import com.melvivan.module.community.activity.ImageTransitionActivity;
import com.melvivan.module.community.data.HttpImageSizeEnum;
import com.melvivan.module.community.http.topic.model.Post;
import com.melvivan.widget.MediaFrameLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.AndroidUtils;
import unnamed.DistanceFormatter;
import unnamed.FileUris;
import unnamed.ImageRequestFactory;

public class CarouselAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<Post.PostContentData> contentList = new ArrayList<>();
    /**
     * Stays 0 when the first item lacks a positive width or height; that 0 is still passed to
     * setAspectRatio.
     */
    public float aspectRatio = .0f;
    /**
     * The screen width from the constructor, passed unchanged to the image viewer.
     */
    public int maxWidth;
    public HttpImageSizeEnum imageSize;
    public Context context;
    public int pageSource;

    /**
     * Set through setItemsWithOptions; when true the content url is treated as a file path and
     * loaded as a file Uri instead of a network URL.
     */
    public boolean useLocalFile;

    public CarouselAdapter(Context context, int screenWidthPix, HttpImageSizeEnum sizeStr) {
        this.imageSize = sizeStr;
        this.context = context;
        this.maxWidth = screenWidthPix;
    }


    @Override
    public int getItemCount() {
        return contentList.size();
    }

    /**
     * Example: a 5000x3000 image gets url plus IMAGE_w_600 whatever imageSize is; a 1080x1920
     * image gets url plus imageSize.getRawValue(), or the bare url when imageSize is null.
     */
    public final String buildUrl(String url, int width, int height) {
        if (width >= 4096 || height >= 4096) {
            return url + HttpImageSizeEnum.IMAGE_w_600;
        }
        if (imageSize != null) {
            return url + imageSize.getRawValue();
        } else {
            return url;
        }
    }

    public void setItems(List<Post.PostContentData> urlList) {
        if (urlList != null && urlList.size() > 0) {
            contentList.clear();
            Post.PostContentData postItem = urlList.get(0);
            int width = postItem.getWidth();
            int height = postItem.getHeight();
            if (width <= 0 || height <= 0) {
                aspectRatio = .0f;
            } else {
                // Only the first item's ratio is used for all pages; e.g. 1200x800 gives 1200/800
                // = 1.5 before formatDecimal.
                aspectRatio = DistanceFormatter.formatDecimal((float) width / (float) height);
            }
            contentList.addAll(urlList);
            notifyDataSetChanged();
            return;
        }
        // A null or empty list clears the pages.
        contentList.clear();
        notifyDataSetChanged();
    }

    public void setItemsWithOptions(List<Post.PostContentData> urlList, int pageSource, boolean useLocalFile) {
        // Options are stored before setItems so the rebind its notify triggers already uses them.
        this.pageSource = pageSource;
        this.useLocalFile = useLocalFile;
        setItems(urlList);
    }

    public final void openImageViewer(ImageViewHolder holder, int currentItem) {
        int[] location = new int[2];
        SimpleDraweeView imageView = holder.imageView;
        // The window position plus the measured size let the viewer start its transition from the
        // tapped view's bounds.
        imageView.getLocationInWindow(location);
        int measuredWidth = imageView.getWidth();
        int measuredHeight = imageView.getHeight();

        // The viewer gets every item's sized URL, or its file Uri in local-file mode.
        ArrayList<String> list = new ArrayList<>(getItemCount());
        for (int i = 0; i < getItemCount(); i++) {
            Post.PostContentData content = contentList.get(i);
            String url = useLocalFile ? FileUris.getUri(context, new File(content.getUrl())).toString() : buildUrl(content.getUrl(), content.getWidth(), content.getHeight());
            list.add(url);
        }
        // The source list is built first; an out-of-range index then returns without opening the
        // viewer.
        if (currentItem < 0 || currentItem >= list.size()) return; //角标越界保护
        // The context is cast to Activity, so the adapter must be built with an Activity context
        // for taps to work.
        ImageTransitionActivity.start2((Activity) context, list, location[0], location[1], measuredWidth, measuredHeight, currentItem, maxWidth, pageSource);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        ImageViewHolder viewHolder = (ImageViewHolder) holder;
        Post.PostContentData post = contentList.get(position);

        // The placeholder stays visible until a successful load hides it.
        viewHolder.placeholderView.setVisibility(View.VISIBLE);

        String contentUrl = post.getUrl();
        // GIF is judged by the raw url's suffix and only turns on animation autoplay.
        boolean isGif = contentUrl.endsWith(".gif");

        String newUrl = buildUrl(contentUrl, post.getWidth(), post.getHeight());
        // Same source choice as openImageViewer, so the viewer shows the images the pages loaded.
        String uid = this.useLocalFile ? FileUris.getUri(context, new File(post.getUrl())).toString() : newUrl;
        // A recycled holder may still carry the previous item's listener; clearing it keeps the
        // page untappable until this image loads.
        viewHolder.imageView.setOnClickListener(null);

        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setImageRequest(ImageRequestFactory.create(uid))
                .setAutoPlayAnimations(isGif)
                .setOldController(viewHolder.imageView.getController())
                .setPerfDataListener(new ImagePerfDataListener() {
                    @Override
                    public void onImageLoadStatusUpdated(ImagePerfData imagePerfData, ImageLoadStatus imageLoadStatus) {
                        if (imageLoadStatus == ImageLoadStatus.SUCCESS) {
                            viewHolder.placeholderView.setVisibility(View.GONE);
                            // The bind-time position is captured, and the listener is only
                            // attached on SUCCESS, so failed loads never open the viewer.
                            viewHolder.imageView.setOnClickListener(view -> onImageClick(viewHolder, position, view));
                        }
                    }

                    @Override
                    public void onImageVisibilityUpdated(ImagePerfData imagePerfData, VisibilityState visibilityState) {
                        //ignore
                    }

                    public final void onImageClick(final ImageViewHolder viewHolder, int position, View view) {
                        // Repeated quick taps are dropped before the viewer opens.
                        if (AndroidUtils.isDoubleClick()) return;
                        openImageViewer(viewHolder, position);
                    }
                })
                .build();
        viewHolder.imageView.setController(controller);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater lf = LayoutInflater.from(parent.getContext());
        View view = lf.inflate(R.layout.row_carousel_image, parent, false);
        return new ImageViewHolder(view);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        ImageViewHolder checkInHolder = (ImageViewHolder) holder;
        // The ratio is applied on attach rather than bind, so pages attached after setItems pick
        // up the current aspectRatio.
        checkInHolder.frameLayout.setAspectRatio(aspectRatio);
    }

    public static final class ImageViewHolder extends RecyclerView.ViewHolder {
        public MediaFrameLayout frameLayout;
        public SimpleDraweeView imageView;
        public ImageView placeholderView;

        public ImageViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.carousel_sdv);
            placeholderView = itemView.findViewById(R.id.row_carousel_placeholder_iv);
            frameLayout = itemView.findViewById(R.id.carousel_mfl);
        }
    }
}
