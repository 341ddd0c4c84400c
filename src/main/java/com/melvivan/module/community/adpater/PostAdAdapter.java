/*
 * Shows promotional banners from a PostAdData list as pages held at a fixed 2:1 ratio. Each bind
 * builds a Fresco request for the remote photo, downscaled toward 800x400 and decoded as RGB_565,
 * or for the bundled post_banner_top drawable when no photo URL is given. Only after a successful
 * load does a tap log an analytics event and call openLink, which opens WebViewActivity for jump
 * banners with a link.
 */
package com.melvivan.module.community.adpater;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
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
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.melvivan.R;
import com.melvivan.module.community.http.topic.model.PostAdData;
import com.melvivan.module.html.WebViewActivity;
import com.melvivan.widget.MediaFrameLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.AndroidUtils;
import unnamed.AnalyticsManager;

public class PostAdAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<PostAdData> adList = new ArrayList<>();
    public Context context;

    public PostAdAdapter(Context context){
        this.context = context;
    }


    @Override
    public int getItemCount() {
        return adList.size();
    }



    public final void openLink(PostAdData data) {
        // Nothing opens when data is null, the link is empty, or isJump is false.
        if (null == data) return;
        String url = data.getLink();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (data.isJump()) {
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("KEY_START_FROM_WEB_VIEW", true);
            intent.putExtra("KEY_SHOW_ACTION_MENU", false);
            // NEW_TASK lets the activity start even when the adapter holds a non-Activity context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public void setAds(List<PostAdData> adData){
        // A null or empty list clears all banners.
        if (adData != null && adData.size() > 0) {
            adList.clear();
            adList.addAll(adData);
            notifyDataSetChanged();
        } else {
            adList.clear();
            notifyDataSetChanged();

        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        AdViewHolder viewHolder = (AdViewHolder) holder;

        final PostAdData adData = adList.get(position);
        viewHolder.placeholderView.setVisibility(View.VISIBLE);

        String photourl = adData.getPhotourl();
        ImageRequest request;
        boolean isGif = false;
        if (!TextUtils.isEmpty(photourl)) {
            // 800x400 matches the 2:1 frame; RGB_565 takes 2 bytes per pixel against 4 for
            // ARGB_8888, e.g. 800x400 needs 640000 bytes instead of 1280000.
            request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(photourl))
                    .setResizeOptions(new ResizeOptions(800, 400))
                    .setImageDecodeOptions(ImageDecodeOptions.newBuilder()
                            .setBitmapConfig(Bitmap.Config.RGB_565).build())
                    .build();
            // GIF is judged by the URL suffix; the fallback drawable never autoplays.
            isGif = photourl.endsWith(".gif");
        } else {
            request = ImageRequestBuilder.newBuilderWithResourceId(R.drawable.post_banner_top).build();
        }
        // Clears a recycled holder's listener so the banner is untappable until its image loads.
        viewHolder.imageView.setOnClickListener(null);

        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setImageRequest(request)
                .setAutoPlayAnimations(isGif)
                .setOldController(viewHolder.imageView.getController())
                .setPerfDataListener(new ImagePerfDataListener() {
                    @Override
                    public void onImageLoadStatusUpdated(ImagePerfData imagePerfData, ImageLoadStatus imageLoadStatus) {
                        if (imageLoadStatus == ImageLoadStatus.SUCCESS) {
                            viewHolder.placeholderView.setVisibility(View.GONE);
                            // The bound adData is captured, so a tap opens the banner this page
                            // loaded.
                            viewHolder.imageView.setOnClickListener(view -> onBannerClick(adData, view));
                        }
                    }

                    @Override
                    public void onImageVisibilityUpdated(ImagePerfData imagePerfData, VisibilityState visibilityState) {

                    }

                    public final void onBannerClick(PostAdData adData, View view) {
                        // Double taps are dropped before logging, so one tap logs one event.
                        if (AndroidUtils.isDoubleClick()) return;
                        // The event is logged even when openLink then opens nothing.
                        AnalyticsManager.INSTANCE.logEvent(context, "community_featured_page_click_banner_track");
                        openLink(adData);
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
        return new AdViewHolder(view);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        AdViewHolder checkInHolder = (AdViewHolder) holder;
        // Every banner page uses a fixed 2:1 ratio, unlike CarouselAdapter's ratio from data.
        checkInHolder.frameLayout.setAspectRatio(2f);
    }

    public static final class AdViewHolder extends RecyclerView.ViewHolder {
        public MediaFrameLayout frameLayout;
        public SimpleDraweeView imageView;
        public ImageView placeholderView;

        public AdViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.carousel_sdv);
            placeholderView = itemView.findViewById(R.id.row_carousel_placeholder_iv);
            frameLayout = itemView.findViewById(R.id.carousel_mfl);
        }
    }
}
