/*
 * Binds a single-image post: user header, expandable text, like and comment row, and one image
 * loaded with Fresco. bind takes the first content entry and builds the image address with
 * buildImageUrl, or a file Uri when the post came from the database. It keeps a placeholder
 * visible until Fresco reports success, and only then installs the click that opens the preview
 * through launchImagePreview, openImageTransition and ImageTransitionActivity.start2. The
 * constructor calls initViews, which PostPhotoGroupViewHolder and PostVideoViewHolder override to
 * look up their own media views.
 */
package com.melvivan.module.community.viewholder;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.fresco.ui.common.ImageLoadStatus;
import com.facebook.fresco.ui.common.ImagePerfData;
import com.facebook.fresco.ui.common.ImagePerfDataListener;
import com.facebook.fresco.ui.common.VisibilityState;
import com.google.android.material.snackbar.Snackbar;
import com.melvivan.R;
import com.melvivan.module.community.activity.ImageTransitionActivity;
import com.melvivan.module.community.data.HttpImageSizeEnum;
import com.melvivan.module.community.data.PostModel;
import com.melvivan.module.community.http.topic.model.Post;
import com.melvivan.widget.CircleImageView;
import com.melvivan.widget.CommentTextView;
import com.melvivan.widget.MediaFrameLayout;
import com.melvivan.widget.ReadMoreTextView;

import java.io.File;
import java.util.ArrayList;

import unnamed.FileUris;
import unnamed.ImageRequestFactory;
import unnamed.LikeButtonHelper;
import com.melvivan.utils.SafeOnClickListener;

public class PostItemDetailViewHolder extends RecyclerView.ViewHolder implements ReadMoreTextView.TextActionListener {
    /**
     * Set by bind; while it is -1 the image click does nothing.
     */
    public int position =-1;

    /**
     * Recorded by bind and read by openImageTransition to choose between a local file Uri and a
     * remote URL.
     */
    private boolean fromDb;

    public CircleImageView avatarView;
    public TextView nickView;
    public ImageView labelView;
    public TextView locationView;
    public FrameLayout followContainer;
    public TextView followView;
    public TextView followedView;
    public ImageView deleteView;

    public View introContainer;
    public ReadMoreTextView contentView;
    public TextView translateView;

    public MediaFrameLayout mediaFrame;
    public ImageView placeholderView;
    public SimpleDraweeView imageView;
    public TextView timeView;
    public ImageView likeView;
    public TextView likeCountView;
    public ImageView commentView;
    public TextView commentCountView;
    public ImageView actionView;

    public CommentTextView firstCommentView;
    public CommentTextView secondCommentView;
    public TextView moreCommentView;

    public LinearLayout commentContainer;
    public View splitView;

    public LikeButtonHelper likeAnimationHelper;

    public PostItemDetailViewHolder(View itemView) {
        super(itemView);
        avatarView = itemView.findViewById(R.id.item_cm_user_avatar_iv);
        nickView = itemView.findViewById(R.id.item_cm_user_nick_tv);
        labelView = itemView.findViewById(R.id.item_cm_user_label_iv);
        locationView = itemView.findViewById(R.id.item_cm_location_tv);
        followContainer = itemView.findViewById(R.id.post_follow_container_fl);
        followView = itemView.findViewById(R.id.follow_tv);
        followedView = itemView.findViewById(R.id.followed_tv);
        deleteView = itemView.findViewById(R.id.cm_del_iv);

        introContainer = itemView.findViewById(R.id.item_intro_container_fl);
        contentView = itemView.findViewById(R.id.item_content_tv);
        translateView = itemView.findViewById(R.id.item_translate_tv);
        // initViews runs inside the constructor, before any subclass constructor body or field
        // initializer. Fields an override sets keep their values only if the subclass gives them
        // no initializer.
        initViews();

        // Registers this holder for the text view's actions, so onCopied is called when the text
        // is copied.
        contentView.setTextAction(this);

        timeView = itemView.findViewById(R.id.cm_time_tv);
        likeView = itemView.findViewById(R.id.item_like_iv);
        likeCountView = itemView.findViewById(R.id.item_like_count_tv);
        // Draws the like count with fake bold through the view's paint.
        TextPaint tp = likeCountView.getPaint();
        tp.setFakeBoldText(true);
        commentView = itemView.findViewById(R.id.item_comment_iv);
        commentCountView = itemView.findViewById(R.id.item_comment_count_tv);
        actionView = itemView.findViewById(R.id.item_action_iv);
        firstCommentView = itemView.findViewById(R.id.item_first_comment_tv);
        secondCommentView = itemView.findViewById(R.id.item_second_comment_tv);
        moreCommentView = itemView.findViewById(R.id.item_more_comment_tv);

        commentContainer = itemView.findViewById(R.id.comment_container_ll);
        splitView = itemView.findViewById(R.id.item_split_view);

        likeAnimationHelper = new LikeButtonHelper(likeView);
    }

    @Override
    public void onCopied() {
        // The snackbar is anchored on introContainer, and it is restyled to a white background
        // with dark text only when its text view is found.
        Snackbar snackbar = Snackbar.make(introContainer, R.string.copy_action, Snackbar.LENGTH_SHORT);
        View sbView = snackbar.getView();
        TextView textView = sbView.findViewById(com.google.android.material.R.id.snackbar_text);
        if(textView!=null) {
            sbView .setBackgroundColor(Color.parseColor("#ffffff"));
            textView.setTextColor(Color.parseColor("#333333"));
        }
        snackbar.show();
    }

    public void bind(final Context context, final int pageSource, int position, PostModel postModel, HttpImageSizeEnum sizeEnum){
        this.position = position;
        // Only the first content entry is shown, so mContentData must hold at least one entry.
        final Post.PostContentData data=postModel.mContentData.get(0);

        boolean isGif;
        // Whether a post is a GIF is judged only by the URL suffix. A null or empty URL counts as
        // not a GIF, which leaves animation autoplay off.
        if (TextUtils.isEmpty(data.getUrl())){
            isGif=false;
        }else {
            isGif=data.getUrl().endsWith(".gif");
        }

        String target=buildImageUrl(data.getUrl(), data.getWidth(), data.getHeight(),sizeEnum);
        String localPath=data.getUrl();
        Uri uri;

        fromDb = postModel.mPost.isFromDb;
        // For database posts the URL is a local file path, so the remote target is discarded and
        // replaced with a file Uri string.
        if (postModel.mPost.isFromDb) {
            uri = FileUris.getUri(context, new File(localPath));
            target = uri.toString();
        }

        // Resetting the placeholder and the click listener stops a recycled holder from showing or
        // opening the previous post's image before the new one loads.
        placeholderView.setVisibility(View.VISIBLE);

        imageView.setOnClickListener(null);

        // Passing the old controller lets Fresco reuse it while the view is rebound.
        AbstractDraweeController draweeController=Fresco.newDraweeControllerBuilder()
                .setImageRequest(ImageRequestFactory.fromUrl(target))
                .setAutoPlayAnimations(isGif)
                .setOldController(imageView.getController())
                .setPerfDataListener(new ImagePerfDataListener() {
                    @Override
                    public void onImageVisibilityUpdated(ImagePerfData imagePerfData, VisibilityState visibilityState) {

                    }

                    @Override
                    public void onImageLoadStatusUpdated(ImagePerfData imagePerfData, ImageLoadStatus imageLoadStatus) {
                        // Only SUCCESS changes the views; any other status leaves the placeholder
                        // showing and no click handler set.
                        if(imageLoadStatus== ImageLoadStatus.SUCCESS){
                            placeholderView.setVisibility(View.GONE);
                            imageView.setOnClickListener(new SafeOnClickListener() {
                                @Override
                                public void onViewClick(View v) {
                                    // The position is read when the click happens rather than
                                    // captured, so it follows any later bind. The data and
                                    // sizeEnum, however, are those of this bind.
                                    if (positionOf(PostItemDetailViewHolder.this)==-1) return;
                                    // This holder is passed as both the current and the next
                                    // holder, with 0 as the photo index.
                                    launchImagePreview(PostItemDetailViewHolder.this, context, pageSource, PostItemDetailViewHolder.this, data ,0, positionOf(PostItemDetailViewHolder.this),sizeEnum);
                                }
                            });
                        }
                    }
                }).build();
        imageView.setController(draweeController);
    }

    // Oversized images are always requested at a reduced width.
    public final String  buildImageUrl(String url, int width, int height, HttpImageSizeEnum sizeEnum){
        // sizeEnum's raw value is appended only when both sides are below 4096, and a null
        // sizeEnum leaves the URL unchanged. For example, 5000x3000 takes the else branch and
        // appends IMAGE_w_600.
        String target;
        if ((width < 4096) && (height < 4096)) {
            if(sizeEnum!=null){
                target=url+sizeEnum.getRawValue();
            }else {
                target=url;
            }
        }else{
            target=url+HttpImageSizeEnum.IMAGE_w_600;
        }
        return target;
    }

    /**
     * Does nothing here; PostVideoViewHolder overrides it.
     */
    public void onDetached(RecyclerView.ViewHolder child) {

    }

    public void onAttached(RecyclerView.ViewHolder child) {

    }

    /**
     * Subclasses override this without calling it, so only their own ids are resolved.
     */
    public void initViews() {
        mediaFrame = itemView.findViewById(R.id.row_post_photo_mfl);
        placeholderView=itemView.findViewById(R.id.row_post_placeholder_iv);
        imageView = itemView.findViewById(R.id.row_post_sdv);
    }

    /**
     * Passes the on-window position and size of nextViewHolder's image so the preview can start
     * from where the image sits. context must be an Activity or the cast throws
     * ClassCastException. The URL is rebuilt with buildImageUrl, or is a file Uri for a database post.
     */
    public final void openImageTransition(Context context, int itemSource, PostItemDetailViewHolder nextViewHolder,Post.PostContentData data, int pos, int position, HttpImageSizeEnum sizeEnum) {
        int[] screenLocation = new int[2];
        nextViewHolder.imageView.getLocationInWindow(screenLocation);
        int width = nextViewHolder.imageView.getWidth();
        int height = nextViewHolder.imageView.getHeight();
        // The preview always receives a one-element list holding this image.
        ArrayList<String> images = new ArrayList<>(1);
        images.add(fromDb ? FileUris.getUri(context, new File(data.getUrl())).toString() : buildImageUrl(data.getUrl(),data.getWidth(), data.getHeight(), sizeEnum));
        ImageTransitionActivity.start2((Activity) context, images, screenLocation[0], screenLocation[1], width, height, pos, itemSource,position);
    }

    /**
     * The fromDb flag used comes from currViewHolder, while the on-screen position and size come
     * from nextViewHolder.
     */
    public static void launchImagePreview(PostItemDetailViewHolder currViewHolder, Context context,int itemSource, PostItemDetailViewHolder nextViewHolder, Post.PostContentData data,int pos, int position, HttpImageSizeEnum sizeEnum) {
        currViewHolder.openImageTransition(context ,itemSource, nextViewHolder, data, pos,position,sizeEnum);
    }

    /**
     * Returns the position from the last bind, or -1 if the holder was never bound.
     */
    public static int positionOf(PostItemDetailViewHolder holder) {
        return holder.position;
    }
}
