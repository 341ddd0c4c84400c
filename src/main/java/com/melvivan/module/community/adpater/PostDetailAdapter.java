/*
 * Feeds a RecyclerView of community posts. Each PostModel in postList is bound to a holder chosen
 * by post type: text, single photo, photo group, video, recommendation or header banner. Taps on
 * avatar, follow, comment, delete, like and the share menu go to a PostActionCallback. Changes
 * made elsewhere (likes, follows, comments, favorites, translations) are written into the matching
 * Post and sent as string payloads, so the payload branch of onBindViewHolder redraws only those
 * views. New pages arrive through submitPosts, which fills an empty list directly and otherwise
 * diffs against postList with PostDiffCallback, using loadVersion to drop stale results. A bus
 * subscription toggles media visibility for this page type, holders registered through addHolder
 * receive pause and resume, and release ends the subscription and silences the scroll listener.
 */
package com.melvivan.module.community.adpater;

import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvivan.R;
import com.melvivan.baseAdapter.BaseLoadAdapter;
import com.melvivan.engine.translate.AppTranslate;
import com.melvivan.model.TranslateBean;
import com.melvivan.module.community.data.HttpImageSizeEnum;
import com.melvivan.module.community.data.PostModel;
import com.melvivan.module.community.http.topic.model.Comment;
import com.melvivan.module.community.http.topic.model.FollowStatus;
import com.melvivan.module.community.http.topic.model.LikeStatus;
import com.melvivan.module.community.http.topic.model.Post;
import com.melvivan.module.community.http.topic.model.PostFavoriteState;
import com.melvivan.module.community.http.topic.model.PostLocation;
import com.melvivan.module.community.http.topic.model.PostTypeEnum;
import com.melvivan.module.community.http.user.model.UserPostDetail;
import com.melvivan.module.community.view.DynamicExoRecyclerView;
import com.melvivan.module.community.viewholder.PostHeaderBannerViewHolder;
import com.melvivan.module.community.viewholder.PostItemDetailViewHolder;
import com.melvivan.module.community.viewholder.PostPhotoGroupViewHolder;
import com.melvivan.module.community.viewholder.PostVideoViewHolder;
import com.melvivan.module.community.viewholder.RecommendPostViewHolder;
import com.melvivan.module.me.LoginActivity;
import com.melvivan.rxbus.GenericSchedulersSingleTransformer;
import com.melvivan.rxbus.RxBus;
import com.melvivan.rxbus.event.ChangeImageVisibility;
import com.melvivan.widget.CommentTextView;
import com.melvivan.widget.PageIndicatorView;

import java.util.ArrayList;
import java.util.List;

import unnamed.DistanceFormatter;
import com.melvivan.application.GlideApp;
import com.melvivan.utils.LanguageUtils;
import unnamed.MediaUtils;
import com.melvivan.utils.SafeOnClickListener;
import unnamed.PostPublishBus;
import unnamed.SharePopupMenu;
import unnamed.TimeFormatter;
import unnamed.UserSessionManager;

/**
 * Also acts as the SharePopupMenu listener, which receives the adapter position that was given to
 * sharePopup.show. It is also the span-click listener set on both comment preview views.
 */
public class PostDetailAdapter extends BaseLoadAdapter implements
        SharePopupMenu.ActionListener,
        CommentTextView.CommentSpanClickListener {
    /**
     * Receives every row and menu action. Each forwarding site checks it for null, so while it is
     * unset, taps do nothing.
     */
    public PostActionCallback actionCallback;
    public SharePopupMenu sharePopup;
    /**
     * Compared with the page type carried by ChangeImageVisibility events and tested for the value
     * 3 during binding. It is also passed to the share popup and the media holders.
     */
    public int pageType;
    public String pageTypeKey;

    /**
     * Fixed to IMAGE_W_ORIGINAL in the constructor and handed to the photo holders when they bind.
     */
    public final HttpImageSizeEnum imageSize;
    /**
     * Maps a post id to the page index of that post's photo group indicator. It stays null until
     * the first photo-group row attaches. pageChangeListener fills it, and bindPhotos receives it.
     */
    public ArrayMap<String, Integer> indicatorPositions;


    /**
     * When true, every post hides its follow controls in the full bind, the same as for the user's
     * own posts.
     */
    public boolean hideFollow;
    /**
     * When true, the full bind installs the avatar tap handler and hides delete; page type 3 can
     * show delete again afterwards.
     */
    public boolean avatarClickable;
    /**
     * Subscription made by observePublish; disposeObserve disposes it and sets it to null.
     */
    public Disposable observeDisposable;
    /**
     * Diff started by submitPosts. disposeLoad cancels it before a new diff starts and again in
     * clearPosts.
     */
    public Disposable loadDisposable;

    /**
     * Backing data for every position. It is replaced as a whole only by the first submitPosts or
     * by applyDiff, and the update methods change its posts in place.
     */
    public List<PostModel> postList = new ArrayList<>();
    public boolean autoScrollEnabled = true;
    /**
     * Shared by all photo-group holders, so their inner lists can reuse item views across rows.
     */
    public final RecyclerView.RecycledViewPool recycledPool = new RecyclerView.RecycledViewPool();

    /**
     * Holders added through addHolder; onPauseAll and onResumeAll fan out to them, and
     * removeHolder takes them out.
     */
    public final List<AttachableHolder> attachedHolders = new ArrayList<>(2);

    /**
     * Incremented by every non-empty submitPosts. A diff carries the value seen when it started,
     * and applyDiff discards it if a newer submit has run since.
     */
    public int loadVersion;

    /** Set by pause: the scroll callbacks then do nothing. */
    public boolean paused;

    /**
     * Finds the first post whose tid equals postId, stores the new favorite state and refreshes
     * that row with the "favorite" payload. Any other state leaves the post untouched. The method
     * stops at the first match in every case, so later duplicates of the id are not updated.
     * postId must not be null, because equals is called on it.
     */
    public void updateFavoriteState(String postId, PostFavoriteState favoriteState) {
        for (int i = 0, count = postList.size(); i < count; i++) {
            PostModel postModel = postList.get(i);
            Post post = postModel.mPost;
            final String itemPostId = post.getTid();
            if (!postId.equals(itemPostId)) continue;

            switch (favoriteState) {
                case FAVORITE:
                    post.setIs_collect(PostFavoriteState.FAVORITE);
                    notifyItemChanged(i, "favorite");
                    return;

                case NOT_FAVORITE:
                    post.setIs_collect(PostFavoriteState.NOT_FAVORITE);
                    notifyItemChanged(i, "favorite");
                    return;

                default:
            }
            return;
        }
    }

    /**
     * Registers the scroll listener and the bus subscription once per adapter instance.
     * observePublish disposes any earlier subscription before subscribing again.
     */
    public PostDetailAdapter(FragmentActivity context, RecyclerView recyclerView, int pageType) {
        super(context, recyclerView);
        this.pageType = pageType;
        this.pageTypeKey = String.valueOf(pageType);
        sharePopup = new SharePopupMenu(this.context, pageType);
        imageSize = HttpImageSizeEnum.IMAGE_W_ORIGINAL;
        addScrollListener();
        observePublish();
    }

    /**
     * A holder already in the list is not added again, so each pause or resume call reaches it
     * only once.
     */
    public void addHolder(AttachableHolder holder) {
        if (!attachedHolders.contains(holder)) {
            attachedHolders.add(holder);
        }
    }

    public void removeHolder(AttachableHolder holder) {
        attachedHolders.remove(holder);
    }

    /**
     * Ends the visibility subscription and sets paused so both scroll callbacks return early. The
     * data and any running diff are left as they are.
     */
    public void release() {
        disposeObserve();
        this.paused = true;
    }

    /**
     * Full bind. The first block sets the header, text and footer shared by any
     * PostItemDetailViewHolder. The chain further down adds the media part chosen by view type.
     */
    @Override
    public void onBindItemViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final PostModel item = postList.get(position);
        if (holder instanceof PostItemDetailViewHolder) {
            final PostItemDetailViewHolder itemHolder = (PostItemDetailViewHolder) holder;
            // Shows the media again in case onImageVisibility hid it on this recycled holder.
            if (itemHolder.mediaFrame != null) {
                itemHolder.mediaFrame.setVisibility(View.VISIBLE);
            }
            Post post = item.mPost;

            GlideApp.with(context)
                    .load(post.getAvatar())
                    .placeholder(R.drawable.user_avatar_default)
                    .centerCrop()
                    .into(itemHolder.avatarView);

            itemHolder.nickView.setText(post.getNick());
            // Only the icon of the first label is shown; with no labels, the label view is removed
            // from layout.
            final List<UserPostDetail.Label> labels = item.labelList;
            if (labels != null && labels.size() > 0) {
                itemHolder.labelView.setVisibility(View.VISIBLE);
                GlideApp.with(context)
                        .load(labels.get(0).getIcon())
                        .centerCrop()
                        .dontAnimate()
                        .into(itemHolder.labelView);
            } else {
                itemHolder.labelView.setVisibility(View.GONE);
            }

            // Hidden by default so a recycled holder does not keep the location of an earlier
            // post.
            itemHolder.locationView.setVisibility(View.GONE);

            final PostLocation postLocation = item.mPostLocation;

            if (postLocation != null) {
                itemHolder.locationView.setVisibility(View.VISIBLE);
                String address = postLocation.getFormatted_address();
                // Without a formatted address, the text is built from country, province and city,
                // and the city is left out when it equals the province. For country A, province B
                // and city B the text is "A B"; for city C it is "A B C".
                if (TextUtils.isEmpty(address)) {
                    address = postLocation.getCountry();
                    String province = postLocation.getProvince();
                    if (!TextUtils.isEmpty(province)) {
                        address = address + " " + province;
                    }

                    String city = postLocation.getCity();
                    if (!TextUtils.isEmpty(city) && !city.equals(province)) {
                        address = address + " " + city;
                    }
                }
                itemHolder.locationView.setText(address);
            }

            itemHolder.deleteView.setOnClickListener(new SafeOnClickListener() {
                @Override
                public void onViewClick(View view) {
                    // The position is read when the tap happens, not captured at bind, because
                    // rows shift after inserts and removals. NO_POSITION means the row is being
                    // removed or is not laid out, and the tap is dropped.
                    int adapterPostion = recyclerView.getChildAdapterPosition(itemHolder.itemView);
                    if (adapterPostion == RecyclerView.NO_POSITION) return;

                    if (actionCallback != null) {
                        actionCallback.onDelete(item, adapterPostion);
                    }
                }
            });

            itemHolder.actionView.setOnClickListener(new SafeOnClickListener() {
                @Override
                public void onViewClick(View view) {
                    // The favorite state is read from the item at tap time, so a change stored by
                    // updateFavoriteState is reflected in the popup.
                    PostFavoriteState postFavoriteState = item.mPost.getIs_collect();
                    boolean isFavorite = PostFavoriteState.FAVORITE == postFavoriteState;
                    int adapterPostion = recyclerView.getChildAdapterPosition(itemHolder.itemView);
                    if (adapterPostion == RecyclerView.NO_POSITION) return;
                    final PostModel dataModel = getPostAt(adapterPostion);
                    // An empty user id is sent when the position no longer maps to a post.
                    String postUserId = dataModel != null ? dataModel.mPost.getUser_id() : "";
                    sharePopup.show(view, isFavorite, adapterPostion, postUserId, PostDetailAdapter.this);
                }
            });

            itemHolder.commentView.setOnClickListener(new SafeOnClickListener() {
                @Override
                public void onViewClick(View view) {
                    int adapterPostion = recyclerView.getChildAdapterPosition(itemHolder.itemView);
                    if (adapterPostion == RecyclerView.NO_POSITION) return;

                    if (actionCallback != null) {
                        actionCallback.onComment(item, adapterPostion);
                    }
                }
            });

            // The user's own posts, hideFollow, or a missing follow status hide the follow
            // controls. Delete is then shown only for posts whose isFromDb flag is false.
            FollowStatus followStatus = post.getIs_follow();
            if (UserSessionManager.getInstance().getUserId().equals(post.getUser_id())
                    || hideFollow || followStatus == null) {
                itemHolder.followContainer.setVisibility(View.GONE);
                if (!post.isFromDb) {
                    itemHolder.deleteView.setVisibility(View.VISIBLE);
                }
            } else {
                // Both listeners are cleared first because the holder is recycled, and only the
                // button matching the current status gets a listener below.
                itemHolder.followView.setOnClickListener(null);
                itemHolder.followedView.setOnClickListener(null);
                itemHolder.followContainer.setVisibility(View.VISIBLE);
                itemHolder.deleteView.setVisibility(View.GONE);
                switch (followStatus) {
                    case NOT_FOLLOW:
                        itemHolder.followedView.setVisibility(View.GONE);
                        itemHolder.followView.setVisibility(View.VISIBLE);
                        itemHolder.followView.setOnClickListener(new SafeOnClickListener() {
                            @Override
                            public void onViewClick(View view) {
                                int adapterPostion = recyclerView.getChildAdapterPosition(itemHolder.itemView);
                                if (adapterPostion == RecyclerView.NO_POSITION) return;

                                if (actionCallback != null) {
                                    // The flag passed is the status shown at bind time: false from
                                    // the follow button, true from the followed button.
                                    actionCallback.onFollowChange(item, false, adapterPostion);
                                }
                            }
                        });
                        break;

                    case FOLLOW:
                        itemHolder.followedView.setVisibility(View.VISIBLE);
                        itemHolder.followView.setVisibility(View.GONE);
                        itemHolder.followedView.setOnClickListener(new SafeOnClickListener() {
                            @Override
                            public void onViewClick(View view) {
                                int adapterPostion = recyclerView.getChildAdapterPosition(itemHolder.itemView);
                                if (adapterPostion == RecyclerView.NO_POSITION) return;

                                if (actionCallback != null) {
                                    actionCallback.onFollowChange(item, true, adapterPostion);
                                }
                            }
                        });
                        break;

                    default:
                }
            }

            // Runs after the follow block, so it hides delete even on the user's own posts.
            if (avatarClickable) {
                itemHolder.deleteView.setVisibility(View.GONE);
                itemHolder.avatarView.setOnClickListener(new SafeOnClickListener() {
                    @Override
                    public void onViewClick(View view) {
                        int adapterPostion = recyclerView.getChildAdapterPosition(itemHolder.itemView);
                        if (adapterPostion == RecyclerView.NO_POSITION) return;

                        if (actionCallback != null) {
                            actionCallback.onAvatarClick(item, adapterPostion);
                        }
                    }
                });
            }

            // Applied last among the header rules. In page type 3 the follow controls are always
            // hidden, and delete returns for posts with isFromDb false, which overrides
            // avatarClickable.
            if (pageType == 3) {
                itemHolder.followContainer.setVisibility(View.GONE);
                if (!post.isFromDb) {
                    itemHolder.deleteView.setVisibility(View.VISIBLE);
                }
            }

            bindTranslate(itemHolder, post);

            // Posts with isFromDb set keep the space of the like, comment and action buttons but
            // do not show them.
            if (post.isFromDb) {
                itemHolder.likeView.setVisibility(View.INVISIBLE);
                itemHolder.commentView.setVisibility(View.INVISIBLE);
                itemHolder.actionView.setVisibility(View.INVISIBLE);
            } else {
                itemHolder.likeView.setVisibility(View.VISIBLE);
                itemHolder.commentView.setVisibility(View.VISIBLE);
                itemHolder.actionView.setVisibility(View.VISIBLE);
            }

            // add_time is scaled to milliseconds; the long literal keeps the multiplication in
            // long arithmetic.
            itemHolder.timeView.setText(TimeFormatter.formatTimeAgo(context, post.getAdd_time() * 1000L));
            LikeStatus likeStatus = post.getIs_like();

            switch (likeStatus) {
                case NOT_LIKE:
                    itemHolder.likeView.setImageResource(R.drawable.cm_icon_like);
                    break;

                case LIKE:
                    itemHolder.likeView.setImageResource(R.drawable.cm_icon_like_click);
                    break;

                default:
            }

            // Keeps likeAnimationHelper in step with the icon that was just set.
            itemHolder.likeAnimationHelper.setLikeStatus(likeStatus);
            //点赞
            itemHolder.likeView.setOnClickListener(new SafeOnClickListener() {
                @Override
                public void onViewClick(View view) {
                    // A logged-out user is sent to the login screen instead of toggling the like.
                    if (!UserSessionManager.getInstance().isLoggedIn()) {
                        LoginActivity.start(context);
                        return;
                    }
                    itemHolder.likeAnimationHelper.onLikeClick(item);
                }
            });

            long likeCount = post.getLike_num();
            TextView likeCountView = itemHolder.likeCountView;
            // A count of zero or less hides the label rather than showing 0.
            if (likeCount > 0) {
                likeCountView.setText(formatLikes(likeCount));
                itemHolder.likeCountView.setVisibility(View.VISIBLE);
            } else {
                likeCountView.setVisibility(View.GONE);
            }

            long commentCount = post.getComment_num();
            itemHolder.commentCountView.setText(String.valueOf(commentCount));

            //更新评论
            final List<Comment> commentList = post.getComments();
            // Span taps in both preview views report back to this adapter through
            // CommentSpanClickListener.
            itemHolder.firstCommentView.setCommentSpanClickListener(this);
            itemHolder.secondCommentView.setCommentSpanClickListener(this);
            // All comment views start visible, and the branches below hide what the comment list
            // does not need.
            itemHolder.moreCommentView.setVisibility(View.VISIBLE);

            itemHolder.firstCommentView.setVisibility(View.VISIBLE);
            itemHolder.secondCommentView.setVisibility(View.VISIBLE);

            itemHolder.moreCommentView.setOnClickListener(new SafeOnClickListener() {
                @Override
                public void onViewClick(View view) {
                    int adapterPostion = recyclerView.getChildAdapterPosition(itemHolder.itemView);
                    if (adapterPostion == RecyclerView.NO_POSITION) return;

                    if (actionCallback != null) {
                        actionCallback.onComment(item, adapterPostion);
                    }
                }
            });

            if (commentList != null && commentList.size() > 0) {
                itemHolder.splitView.setVisibility(View.GONE);
                // The preview holds at most two comments, so the more-comments line appears only
                // when the total count is above two. With a count of 5 it shows the more_comment
                // string filled with 5.
                if (commentCount <= 2) {
                    itemHolder.moreCommentView.setVisibility(View.GONE);
                } else {
                    itemHolder.moreCommentView.setVisibility(View.VISIBLE);
                    itemHolder.moreCommentView.setText(
                            String.format(context.getString(R.string.more_comment), String.valueOf(post.getComment_num())));
                }

                Comment firtsComment = commentList.get(0);
                itemHolder.firstCommentView.setComment(firtsComment, post.getUser_id());
                // With one comment the second view is hidden. With exactly two, list entry 0 goes
                // into secondCommentView and entry 1 into firstCommentView, so entry 0 (where
                // updateComment inserts new comments) is shown lower.
                if (commentList.size() == 1) {
                    itemHolder.secondCommentView.setVisibility(View.GONE);
                } else {
                    itemHolder.secondCommentView.setVisibility(View.VISIBLE);
                    if (commentList.size() == 2) {
                        itemHolder.secondCommentView.setComment(firtsComment, post.getUser_id());
                        Comment secondComment = commentList.get(1);
                        itemHolder.firstCommentView.setComment(secondComment, post.getUser_id());
                    }
                }
            } else {
                // With no preview comments, the whole comment block is hidden.
                itemHolder.splitView.setVisibility(View.GONE);
                itemHolder.secondCommentView.setVisibility(View.GONE);
                itemHolder.firstCommentView.setVisibility(View.GONE);
                itemHolder.moreCommentView.setVisibility(View.GONE);
            }
        } else if (getItemViewType(position) == 6
                && holder instanceof RecommendPostViewHolder) {
            RecommendPostViewHolder recomViewHolder = (RecommendPostViewHolder) holder;
            recomViewHolder.bindData(item, PostDetailAdapter.this);
        }

        // Media bind by view type. Each branch also checks the holder class, so a holder of
        // another class is skipped.
        if (getItemViewType(position) == 2
                && holder instanceof PostItemDetailViewHolder) {//单图
            PostItemDetailViewHolder detailViewHolder = (PostItemDetailViewHolder) holder;
            detailViewHolder.bind(context, pageType, position, item, imageSize);
        } else if (getItemViewType(position) == 3
                && holder instanceof PostPhotoGroupViewHolder) {//多图
            PostPhotoGroupViewHolder groupHolder = (PostPhotoGroupViewHolder) holder;
            View contentContainer = groupHolder.contentContainer;
            if (contentContainer != null) {
                contentContainer.setVisibility(View.VISIBLE);
            }
            // indicatorPositions is passed so the group can read the page recorded for this post
            // id.
            groupHolder.bindPhotos(context, imageSize, pageType, position, item, indicatorPositions);
        } else if (getItemViewType(position) == 4
                && holder instanceof PostVideoViewHolder) {//视频帖
            ((PostVideoViewHolder) holder)
                    .bindVideo(context, item, position, this, pageType,
                            recyclerView);
        } else if (getItemViewType(position) == 7
                && holder instanceof PostHeaderBannerViewHolder) {
            ((PostHeaderBannerViewHolder) holder)
                    .bindData(context, this, item.mPostAdDataList);
        }
    }

    /**
     * Applies the follow status of fromTop's author to every post by that user and refreshes each
     * one with the "follow" payload. With removeUnfollow and NOT_FOLLOW, those posts are collected
     * and removed after the loop, because removing while indexing would shift positions. A full
     * notifyDataSetChanged follows, since the removed rows need not be next to each other.
     */
    public void updateFollowState(PostModel fromTop, boolean removeUnfollow) {
        if (fromTop != null) {
            final Post fromPost = fromTop.mPost;
            final String followId = fromPost.getUser_id();
            final FollowStatus followStatus = fromPost.getIs_follow();
            boolean hasUnfollow = false;
            List<PostModel> unfollowPosts = null;
            for (int i = 0, count = postList.size(); i < count; i++) {
                final PostModel postModel = postList.get(i);
                final Post post = postModel.mPost;
                final String itemUserId = post.getUser_id();

                RecyclerView.ViewHolder viewHolder;
                // A RECOMMEND post is handed to its holder only when that holder is laid out at i.
                // Otherwise it falls through to the ordinary status update.
                if (post.getType() == PostTypeEnum.RECOMMEND
                        && (viewHolder = recyclerView.findViewHolderForLayoutPosition(i)) instanceof RecommendPostViewHolder) {
                    RecommendPostViewHolder recommendPostViewHolder = (RecommendPostViewHolder) viewHolder;
                    recommendPostViewHolder.updateFollowStatus(followId, followStatus);
                    continue;
                }

                switch (followStatus) {
                    case FOLLOW:
                        if (itemUserId.equals(followId)) {
                            post.setIs_follow(FollowStatus.FOLLOW);
                            notifyItemChanged(i, "follow");
                        }
                        break;

                    case NOT_FOLLOW:
                        if (itemUserId.equals(followId)) {
                            if (removeUnfollow) {
                                if (unfollowPosts == null) {
                                    unfollowPosts = new ArrayList<>();
                                }
                                unfollowPosts.add(postModel);
                                hasUnfollow = true;
                                // This break leaves only the switch; the loop goes on and collects
                                // further posts by the same user.
                                break;
                            }
                            post.setIs_follow(FollowStatus.NOT_FOLLOW);
                            notifyItemChanged(i, "follow");
                        }
                        break;

                    default:
                }
            }

            if (hasUnfollow) {
                postList.removeAll(unfollowPosts);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Maps the types from getDataItemViewType to layouts. Types 2 (single photo) and 5 (text) both
     * use PostItemDetailViewHolder, with different layouts. Types 3, 4, 6 and 7 get their own
     * holders, and any other type gets null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 2://单图
                return new PostItemDetailViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_post_photo, parent, false));

            case 5://文字帖
                return new PostItemDetailViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_post_text, parent, false));

            // Photo groups share recycledPool, and video holders are given the outer RecyclerView.
            case 3://多图
                return new PostPhotoGroupViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_post_photo_group, parent, false), recycledPool);

            case 4://视频贴
                return new PostVideoViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_post_media, parent, false), recyclerView);

            case 6://推荐帖
                return new RecommendPostViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_follow_header, parent, false));

            case 7://头部广告帖
                return new PostHeaderBannerViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_post_header_banner, parent, false));

            default:
        }
        return null;
    }

    /**
     * Copies fromModel's like status onto the first post with the same tid and moves like_num by
     * one in that direction: 4 likes with LIKE gives 5, and 4 with NOT_LIKE gives 3. The count is
     * adjusted rather than copied, so two calls for one change move it twice. The "like" payload
     * then redraws only the like views.
     */
    public void updateLikeState(PostModel fromModel) {
        String likePostId = fromModel.mPost.getTid();
        LikeStatus newLikeStatus = fromModel.mPost.getIs_like();
        for (int i = 0, count = postList.size(); i < count; i++) {
            final PostModel item = postList.get(i);
            final Post itemPost = item.mPost;
            String itemPostId = itemPost.getTid();

            if (likePostId.equals(itemPostId)) {
                switch (newLikeStatus) {
                    case NOT_LIKE:
                        itemPost.setIs_like(LikeStatus.NOT_LIKE);
                        itemPost.setLike_num(itemPost.getLike_num() - 1);
                        break;

                    case LIKE:
                        itemPost.setIs_like(LikeStatus.LIKE);
                        itemPost.setLike_num(itemPost.getLike_num() + 1);
                        break;
                    default:
                }
                notifyItemChanged(i, "like");
                break;
            }
        }
    }

    /**
     * Mirrors a comment added or deleted elsewhere into the first post with the same tid. It moves
     * comment_num by one and keeps the preview list at most two entries long.
     */
    public void updateComment(Comment comment, boolean newComment) {
        String commentPostId = comment.getTid();
        for (int i = 0, count = postList.size(); i < count; i++) {
            PostModel item = postList.get(i);
            final Post itemPost = item.mPost;
            String itemPostId = itemPost.getTid();
            List<Comment> commentList = itemPost.getComments();

            if (commentPostId.equals(itemPostId)) {
                long commentNum = itemPost.getComment_num();
                if (newComment) {
                    itemPost.setComment_num(commentNum + 1);
                    if (commentList == null) {
                        commentList = new ArrayList<>(1);
                    } else {
                        // With two previews, the last one is dropped so the list is back to two
                        // after the new comment goes in at the front.
                        if (commentList.size() == 2) {
                            commentList.remove(commentList.size() - 1);
                        }
                    }
                    Comment dataComment = comment.copy();
                    commentList.add(0, dataComment);
                } else {
                    itemPost.setComment_num(commentNum - 1);
                    if (commentList != null && commentList.size() > 0) {
                        // match by comment id first, otherwise by add time
                        for (Comment comment1 : commentList) {
                            String itemCommentId = comment1.getCid();
                            if (!TextUtils.isEmpty(itemCommentId) && itemCommentId.equals(comment.getCid())) {
                                commentList.remove(comment1);
                                // Breaking right after the removal stops the for-each iterator
                                // before it reads the changed list, which would throw
                                // ConcurrentModificationException.
                                break;
                            }
                            if (comment1.getAdd_time() == comment.getAdd_time()) {
                                commentList.remove(comment1);
                                break;
                            }
                        }
                    }
                }
                // The "comment" payload rebuilds only the count and the previews.
                notifyItemChanged(i, "comment");
                break;
            }
        }
    }

    public PostActionCallback getActionCallback() {
        return this.actionCallback;
    }

    public void setActionCallback(PostActionCallback actionCallback) {
        this.actionCallback = actionCallback;
    }

    /**
     * Stores a translation on the first post whose tid matches the bean's postId. The "translate"
     * payload then runs bindTranslate, which shows the stored text in place of the translate link.
     */
    public void updateTranslate(TranslateBean bean) {
        String postId = bean.postId;
        for (int i = 0, count = postList.size(); i < count; i++) {
            final PostModel postModel = postList.get(i);
            final Post itemPost = postModel.mPost;
            String itemPostId = itemPost.getTid();
            if (postId.equals(itemPostId)) {
                itemPost.translateResult = bean.result;
                PostDetailAdapter.this.notifyItemChanged(i, "translate");
                break;
            }
        }
    }

    /**
     * A null model is ignored; otherwise the post is removed by its id.
     */
    public void removePost(PostModel mPost) {
        if (mPost != null) {
            removePostById(mPost.mPost.getTid());
        }
    }

    /**
     * Calls onPause on every registered holder in the order they were added.
     */
    public void onPauseAll() {
        for (AttachableHolder holder : attachedHolders) {
            holder.onPause();
        }
    }

    public void onResumeAll() {
        for (AttachableHolder holder : attachedHolders) {
            holder.onResume();
        }
    }

    /**
     * Disposes any earlier subscription first, so repeated calls leave a single subscriber. Events
     * are handled on the main thread because they change views. The empty error handler ignores
     * errors, but an error still ends the stream, and no later events arrive.
     */
    public final void observePublish() {
        disposeObserve();
        observeDisposable = RxBus.getInstance().toObservable(ChangeImageVisibility.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(changeImageVisibility -> onImageVisibility(changeImageVisibility), throwable -> {
                });
    }

    /**
     * Shows or hides the media of one row. Events for another pageType, or for a position outside
     * the data range, are dropped. Only single-photo (2) and photo-group (3) rows react, and only
     * when their holder is laid out. INVISIBLE is used rather than GONE so the row keeps its
     * height.
     */
    public final void onImageVisibility(ChangeImageVisibility changeImageVisibility) throws Exception {
        int adapterPos = changeImageVisibility.getItemPosition();
        int pageType = changeImageVisibility.getPageType();
        boolean visible = changeImageVisibility.isVisible();
        if (this.pageType != pageType || adapterPos < 0 || adapterPos >= getDataCount())
            return;
        final int viewType = getItemViewType(adapterPos);
        final RecyclerView.ViewHolder holder;
        switch (viewType) {
            case 2:
                holder = recyclerView.findViewHolderForAdapterPosition(adapterPos);
                if (holder instanceof PostItemDetailViewHolder) {
                    PostItemDetailViewHolder detailViewHolder = (PostItemDetailViewHolder) holder;
                    detailViewHolder.mediaFrame.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
                }
                break;

            case 3:
                holder = recyclerView.findViewHolderForAdapterPosition(adapterPos);
                if (holder instanceof PostPhotoGroupViewHolder) {
                    PostPhotoGroupViewHolder photoGroupViewholder = (PostPhotoGroupViewHolder) holder;
                    photoGroupViewholder.contentContainer.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
                }
                break;
        }
    }

    /**
     * Per-row setup when a row enters the window; onViewDetachedFromWindow undoes it.
     */
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        if (holder instanceof PostItemDetailViewHolder) {
            ((PostItemDetailViewHolder) holder).onAttached(holder);
        } else if (holder instanceof PostHeaderBannerViewHolder) {
            ((PostHeaderBannerViewHolder) holder).onAttached(holder);
        }
        // getAdapterPosition can return NO_POSITION here, which is why the checks below test the
        // range.
        int position = holder.getAdapterPosition();
        if (holder instanceof PostPhotoGroupViewHolder) {//多图贴子
            PostPhotoGroupViewHolder groupHolder = (PostPhotoGroupViewHolder) holder;
            groupHolder.indicatorView.attachScrollListener();
            groupHolder.previewCountView.attach();
            if (indicatorPositions == null) {
                indicatorPositions = new ArrayMap<>();
            }
            if (position >= 0 && position < postList.size()) {
                Post post = postList.get(position).mPost;
                String postId = post.getTid();
                // The listener is keyed by post id, so page changes land in indicatorPositions
                // under that id.
                groupHolder.indicatorView.addListener(postId, pageChangeListener);
            }
        } else if (position != RecyclerView.NO_POSITION
                && (getItemViewType(position) == 2
                || getItemViewType(position) == 4)
                && holder instanceof PostItemDetailViewHolder) {//单图或视频帖
            PostItemDetailViewHolder itemHolder = (PostItemDetailViewHolder) holder;
            // The aspect ratio is applied on attach, from the size of the first media item.
            applyImageRatio(itemHolder, position,
                    getItemViewType(position) == 4);
        } else if (holder instanceof PostHeaderBannerViewHolder) {
            ((PostHeaderBannerViewHolder) holder).indicatorView.attachScrollListener();
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (holder instanceof PostItemDetailViewHolder) {
            ((PostItemDetailViewHolder) holder).onDetached(holder);
        }

        if (holder instanceof PostPhotoGroupViewHolder) {
            PostPhotoGroupViewHolder groupHolder = (PostPhotoGroupViewHolder) holder;
            groupHolder.indicatorView.detachScrollListener();
            groupHolder.previewCountView.detach();
            // The range check skips listener removal when the holder no longer maps to a post.
            int position = recyclerView.getChildAdapterPosition(holder.itemView);
            if (position >= 0 && position < postList.size()) {
                Post post = postList.get(position).mPost;
                String postId = post.getTid();
                groupHolder.indicatorView.removeListener(postId);
            }
        } else if (holder instanceof PostHeaderBannerViewHolder) {
            PostHeaderBannerViewHolder bannerViewHolder = (PostHeaderBannerViewHolder) holder;
            bannerViewHolder.onDetached(holder);
            bannerViewHolder.indicatorView.detachScrollListener();
        }
    }

    /**
     * Removes the first post with the given id; a null or empty id does nothing. After
     * notifyItemRemoved, notifyItemRangeChanged rebinds from the removed index onward, so rows
     * that captured their position during bind get the new one.
     */
    public void removePostById(String postId) {
        if (!TextUtils.isEmpty(postId)) {
            for (int i = 0, count = postList.size(); i < count; i++) {
                PostModel model = postList.get(i);
                if (postId.equals(model.mPost.getTid())) {
                    postList.remove(i);
                    notifyItemRemoved(i);
                    notifyItemRangeChanged(i, getItemCount());
                    break;
                }
            }
        }

    }

    /**
     * Removes every post by userId, then rebinds from the lowest removed index. For matches at 1,
     * 4 and 6 it removes 6, then 4, then 1, and rebinds from 1.
     */
    public void removePostsByUser(String userId) {
        if (!TextUtils.isEmpty(userId)) {
            List<Integer> removeList = new ArrayList<>();
            int minPosition = -1;
            for (int i = 0, count = postList.size(); i < count; i++) {
                PostModel model = postList.get(i);
                if (userId.equals(model.mPost.getUser_id())) {
                    if (minPosition == -1) {
                        minPosition = i;
                    }
                    removeList.add(i);
                }
            }

            if (removeList.size() > 0) {
                // remove from the end so earlier removals do not shift later indices
                for (int i = removeList.size() - 1; i >= 0; i--) {
                    int removePos = removeList.get(i);
                    postList.remove(removePos);
                    notifyItemRemoved(removePos);
                }
            }

            if (minPosition != -1) {
                notifyItemRangeChanged(minPosition, getItemCount());
            }
        }
    }

    /**
     * 设置数据
     *
     * @param newData 动态数据
     */
    public void setPosts(List<PostModel> newData) {
        submitPosts(newData, false);
    }

    /**
     * Null or empty input is ignored and does not clear the list. If the list is empty, the data
     * is added directly, the player list of a DynamicExoRecyclerView is pointed at postList, and
     * the list is nudged. Otherwise any running diff is cancelled and a DiffUtil result between
     * postList and newData is computed inside a Single. applyDiff applies it only if no newer
     * submit has changed loadVersion.
     */
    public void submitPosts(List<PostModel> newData, boolean fromTop) {
        if (newData == null || newData.size() <= 0) return;
        // Incremented before either path, so even a direct first load invalidates a diff that is
        // still running.
        loadVersion++;
        if (postList.size() == 0) {
            postList.addAll(newData);
            if (recyclerView instanceof DynamicExoRecyclerView) {
                ((DynamicExoRecyclerView) recyclerView).setPlayList(postList);
            }
            notifyDataSetChanged();
            scrollNudge();
            return;
        }

        disposeLoad();
        // Captured before subscribing, so the callback can compare it with loadVersion when it
        // runs.
        final int localLoadVersion = loadVersion;
        loadDisposable = Single.fromCallable(() -> computeDiff(newData, fromTop))
                .compose(new GenericSchedulersSingleTransformer<DiffUtil.DiffResult>())
                .subscribe(diffResult -> applyDiff(localLoadVersion, newData, fromTop, diffResult), throwable -> {
                });
    }

    public final void disposeObserve() {
        if (observeDisposable != null) {
            observeDisposable.dispose();
            observeDisposable = null;
        }
    }

    /**
     * Returns null for positions outside postList instead of throwing.
     */
    public final PostModel getPostAt(int adapterPosition) {
        return adapterPosition >= 0 && adapterPosition < postList.size() ? postList.get(adapterPosition) : null;
    }

    public void setHideFollow(boolean hideFollow) {
        this.hideFollow = hideFollow;
    }

    public void setAvatarClickable(boolean avatarClickable) {
        this.avatarClickable = avatarClickable;
    }

    /**
     * Opens the share menu for an action button bound by the "favorite" payload. The favorite
     * state is read at tap time, and the position is the one captured when that payload was bound.
     */
    public final void onFavoriteClick(PostModel item, int adapterPosition, View favoriteView) {
        PostFavoriteState postFavoriteState = item.mPost.getIs_collect();
        boolean isFavorite = PostFavoriteState.FAVORITE == postFavoriteState;
        final PostModel dataModel = getPostAt(adapterPosition);
        String postUserId = dataModel != null ? dataModel.mPost.getUser_id() : "";
        sharePopup.show(favoriteView, isFavorite, adapterPosition, postUserId, this);
    }

    /**
     * Payload version of the follow block in the full bind: it shows the button that matches the
     * post's status and wires its tap. FOLLOW reports true through onFollowClick and NOT_FOLLOW
     * reports false through onUnfollowClick, both with the position from bind. The own-post and
     * hideFollow rules are not checked again here.
     */
    public final void bindFollowAction(final int adapterPosition,
                                       final PostModel item,
                                       final Post post,
                                       final PostItemDetailViewHolder itemHolder) {
        FollowStatus followStatus = post.getIs_follow();

        switch (followStatus) {
            case FOLLOW:
                itemHolder.followedView.setVisibility(View.VISIBLE);
                itemHolder.followView.setVisibility(View.GONE);
                itemHolder.followedView.setOnClickListener(v -> onFollowClick(item, adapterPosition, v));
                break;

            case NOT_FOLLOW:
                itemHolder.followedView.setVisibility(View.GONE);
                itemHolder.followView.setVisibility(View.VISIBLE);
                itemHolder.followView.setOnClickListener(v -> onUnfollowClick(item, adapterPosition, v));
                break;
            default:
        }
    }

    public final void onFollowClick(PostModel item, int adapterPosition, View view) {
        if (actionCallback != null) {
            actionCallback.onFollowChange(item, true, adapterPosition);
        }
    }

    public final void onUnfollowClick(PostModel item, int adapterPosition, View view) {
        if (actionCallback != null) {
            actionCallback.onFollowChange(item, false, adapterPosition);
        }
    }

    /**
     * Fills the likes_str template with the count as text.
     */
    public final String formatLikes(long likeCount) {
        return String.format(context.getString(R.string.likes_str), String.valueOf(likeCount));
    }

    @Override
    public int getDataCount() {
        return postList != null ? postList.size() : 0;
    }

    /**
     * Derives the view type from the post type: TEXT 5, VIDEO 4, RECOMMEND 6, BANNER 7, anything
     * else 1. A PIC post is 4 if its first content URL is a video, 3 with more than one item, 2
     * with one item, and 5 when it has no content, so it uses the text layout. A PIC post whose
     * first of three URLs is a video gets 4.
     */
    @Override
    public int getDataItemViewType(int position) {
        PostModel model = postList.get(position);
        PostTypeEnum postType = model.mPost.getType();
        switch (postType) {
            case TEXT:
                return 5;

            case PIC:

                List<Post.PostContentData> contentData = model.mContentData;
                if (contentData != null && contentData.size() > 0) {
                    if (MediaUtils.isVideo(model.mContentData.get(0)
                            .getUrl())) {
                        return 4;
                    }
                    if (model.mContentData.size() > 1) {
                        return 3;
                    } else {
                        return 2;
                    }
                }
                break;
            case VIDEO:
                return 4;
            case RECOMMEND:
                return 6;
            case BANNER:
                return 7;
            default:
                return 1;
        }
        return 5;
    }

    /**
     * Sets the media frame's aspect ratio to width over height of the first content item, passed
     * through DistanceFormatter and parsed back to a float. An item with a size of zero or less
     * leaves the frame unchanged. Video posts are never narrower than 0.8: a 720 by 1280 video
     * (about 0.56) gets 0.8, while a photo of that size keeps its own ratio.
     */
    public final void applyImageRatio(PostItemDetailViewHolder itemHolder, int position, boolean videoPost) {
        if (postList != null && postList.size() > 0) {
            PostModel dataPostModel = postList.get(position);
            List<Post.PostContentData> imageList = dataPostModel.mContentData;
            if (imageList != null) {
                Post.PostContentData firstContent = imageList.get(0);
                if (firstContent != null) {
                    int width = firstContent.getWidth();
                    int height = firstContent.getHeight();
                    if (width > 0 && height > 0) {
                        String ratioStr = DistanceFormatter.format((float) width / height);
                        float currentRatio = Float.parseFloat(ratioStr);
                        float maxRatio = 0.8F;
                        if (currentRatio < maxRatio && videoPost) {
                            currentRatio = maxRatio;
                        }
                        itemHolder.mediaFrame.setAspectRatio(currentRatio);
                    }
                }
            }
        }
    }

    /**
     * Resets the translate link to its untranslated look first, because holders are recycled. An
     * empty intro hides the intro block and leaves the link without a handler. A stored
     * translateResult replaces the link text, in a darker color and with no tap handler. Otherwise
     * a tap asks AppTranslate to translate the intro into the app's current language, tagged with
     * the post id that updateTranslate matches against TranslateBean.postId.
     */
    public final void bindTranslate(final PostItemDetailViewHolder viewHodler,
                                    final Post mPost) {
        viewHodler.translateView.setOnClickListener(null);
        viewHodler.translateView.setText(context.getString(R.string.view_translate));
        viewHodler.translateView.setTextColor(context.getResources().getColor(R.color.color_999999));

        final String intro = mPost.getIntro();
        if (TextUtils.isEmpty(intro)) {
            viewHodler.contentView.setText("");
            viewHodler.introContainer.setVisibility(View.GONE);
            return;
        } else {
            viewHodler.introContainer.setVisibility(View.VISIBLE);
            viewHodler.contentView.setText(intro);
        }

        if (!TextUtils.isEmpty(mPost.translateResult)) {
            viewHodler.translateView.setTextColor(context.getResources().getColor(R.color.color_333333));
            viewHodler.translateView.setText(mPost.translateResult);
        } else {
            viewHodler.translateView.setOnClickListener(new SafeOnClickListener() {
                @Override
                public void onViewClick(View view) {
                    AppTranslate.getInstance().translate("", LanguageUtils.getLanguage(context), intro, mPost.getTid());
                }
            });
        }
    }

    /**
     * Each share-menu callback dismisses the popup and hands the post at the position given to
     * sharePopup.show to actionCallback. onPostInfo only forwards its values.
     */
    @Override
    public void onReport(int adapterPosition) {
        sharePopup.dismiss();
        if (actionCallback != null) {
            PostModel dataModel = postList.get(adapterPosition);
            actionCallback.onReport(dataModel);
        }
    }

    @Override
    public void onFavorite(int adapterPosition) {
        sharePopup.dismiss();
        if (actionCallback != null) {
            actionCallback.onFavorite(postList.get(adapterPosition));
        }
    }

    @Override
    public void onSort(int adapterPosition) {
        sharePopup.dismiss();
        if (actionCallback != null) {
            actionCallback.onSort(postList.get(adapterPosition));
        }
    }

    @Override
    public void onPostInfo(String mPostId, String nick, String avatar, String postUserId) {
        if (actionCallback != null) {
            actionCallback.onPostInfo(mPostId, nick, avatar, postUserId);
        }
    }

    @Override
    public void onShare(int adapterPosition) {
        sharePopup.dismiss();
        if (actionCallback != null) {
            actionCallback.onShare(postList.get(adapterPosition));
        }
    }

    @Override
    public void onShield(int adapterPosition) {
        sharePopup.dismiss();
        if (actionCallback != null) {
            actionCallback.onShield(postList.get(adapterPosition));
        }
    }

    /**
     * Adds to the end only the models not already in postList, compared by PostModel equality, and
     * announces them as one inserted range starting at the old size. A page made only of
     * duplicates inserts an empty range.
     */
    public void appendPosts(List<PostModel> morePosts) {
        if (morePosts != null && morePosts.size() > 0 && postList != null) {
            int startPosition = postList.size();
            List<PostModel> appendList = new ArrayList<>(20);
            for (int i = 0, count = morePosts.size(); i < count; i++) {
                PostModel model = morePosts.get(i);
                if (!postList.contains(model)) {
                    appendList.add(model);
                }
            }
            postList.addAll(appendList);
            notifyItemRangeInserted(startPosition, appendList.size());
        }
    }

    /**
     * Both callbacks return early once paused is set or the activity is finishing.
     */
    public final void addScrollListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (paused || (context instanceof FragmentActivity
                        && ((FragmentActivity) context).isFinishing())) {
                    return;
                }
                // Only the start of a drag asks PostPublishBus to sync its pending data.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    PostPublishBus.getInstance().syncPendingData();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (paused || (context instanceof FragmentActivity
                        && ((FragmentActivity) context).isFinishing())) {
                    return;
                }
                // 当前可见的Item下标范围
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (linearLayoutManager != null) {
                    linearLayoutManager.findFirstVisibleItemPosition();
                    linearLayoutManager.findLastVisibleItemPosition();
                }
            }
        });
    }

    /**
     * Scrolls one pixel down and back, so scroll listeners run after new data without moving the
     * list. It is skipped when autoScrollEnabled is false.
     */
    public final void scrollNudge() {
        if (autoScrollEnabled) {
            recyclerView.smoothScrollBy(0, 1);
            recyclerView.smoothScrollBy(0, -1);
        }
    }

    /**
     * Cancels a running diff first, so its result cannot refill the list after it is cleared. It
     * then empties the data and sets load state 1.
     */
    public void clearPosts() {
        disposeLoad();
        postList.clear();
        setLoadState(1);
        notifyDataSetChanged();
    }

    /**
     * Always leaves loadDisposable null, so a second call does nothing.
     */
    public final void disposeLoad() {
        if (loadDisposable != null && !loadDisposable.isDisposed()){
            loadDisposable.dispose();
        }
        loadDisposable = null;
    }

    /**
     * PostDiffCallback reads the current postList as the old list. postList is replaced only in
     * applyDiff, after this result is ready.
     */
    public final DiffUtil.DiffResult computeDiff(List<PostModel> newList,
                                                 boolean fromTop) throws Exception {
        return DiffUtil.calculateDiff(new PostDiffCallback(this, newList, fromTop));
    }

    /**
     * Discards the result if loadVersion has changed since the diff started. The new data goes
     * into postList before dispatchUpdatesTo, because the notifications trigger rebinds that read
     * postList. With fromTop, every row is rebound and the list jumps to the top.
     */
    public final void applyDiff(int localVersion,
                                List<PostModel> newList,
                                boolean fromTop,
                                DiffUtil.DiffResult diffResult) throws Exception {
        if (localVersion != loadVersion) {
            return;
        }
        postList.clear();
        postList.addAll(newList);
        if (recyclerView instanceof DynamicExoRecyclerView) {
            ((DynamicExoRecyclerView) recyclerView).setPlayList(postList);
        }
        diffResult.dispatchUpdatesTo(this);
        if (fromTop) {
            notifyItemRangeChanged(0, postList.size());
            recyclerView.scrollToPosition(0);
        }
        scrollNudge();
    }

    /**
     * Payload bind. Only PostItemDetailViewHolder rows handle payloads, each one a string naming
     * the part to refresh. Other holders given payloads are not updated, and an empty payload list
     * falls back to the full bind.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position, List<Object> payloads) {

        if (payloads.size() > 0) {
            if (holder instanceof PostItemDetailViewHolder) {
                final PostModel item = postList.get(position);
                final Post post = item.mPost;

                for (int i = 0, count = payloads.size(); i < count; i++) {
                    // Every payload this adapter sends is a string, so the cast holds for them.
                    String action = (String) payloads.get(i);
                    final PostItemDetailViewHolder itemHolder = (PostItemDetailViewHolder) holder;
                    switch (action) {
                        // Follows the same rules as the comment block in the full bind.
                        case "comment":
                            itemHolder.commentCountView.setText(String.valueOf(post.getComment_num()));
                            final List<Comment> commentList = post.getComments();
                            itemHolder.moreCommentView.setVisibility(View.VISIBLE);
                            itemHolder.firstCommentView.setVisibility(View.VISIBLE);
                            itemHolder.secondCommentView.setVisibility(View.VISIBLE);
                            if (commentList != null && commentList.size() > 0) {
                                itemHolder.splitView.setVisibility(View.GONE);
                                long commentCount = post.getComment_num();
                                if (commentCount <= 2) {
                                    itemHolder.moreCommentView.setVisibility(View.GONE);
                                } else {
                                    itemHolder.moreCommentView.setVisibility(View.VISIBLE);
                                    itemHolder.moreCommentView.setText(
                                            String.format(context.getString(R.string.more_comment),
                                                    String.valueOf(post.getComment_num())));
                                }

                                Comment firtsComment = commentList.get(0);
                                itemHolder.firstCommentView.setComment(firtsComment, post.getUser_id());
                                if (commentList.size() == 1) {
                                    itemHolder.secondCommentView.setVisibility(View.GONE);
                                } else {
                                    itemHolder.secondCommentView.setVisibility(View.VISIBLE);
                                    if (commentList.size() == 2) {
                                        itemHolder.secondCommentView.setComment(firtsComment, post.getUser_id());
                                        Comment secondComment = commentList.get(1);
                                        itemHolder.firstCommentView.setComment(secondComment, post.getUser_id());
                                    }
                                }
                            } else {
                                itemHolder.splitView.setVisibility(View.GONE);
                                itemHolder.secondCommentView.setVisibility(View.GONE);
                                itemHolder.firstCommentView.setVisibility(View.GONE);
                                itemHolder.moreCommentView.setVisibility(View.GONE);
                            }
                            break;

                        case "follow":
                            bindFollowAction(position, item, post, itemHolder);
                            break;

                        case "like":
                            updateLikeViews(post, itemHolder);
                            break;

                        case "translate":
                            final int adapterPosition = recyclerView.getChildAdapterPosition(itemHolder.itemView);
                            // A NO_POSITION row returns from the whole method, so any remaining
                            // payloads are skipped.
                            if (adapterPosition == RecyclerView.NO_POSITION) return;
                            bindTranslate(itemHolder, post);
                            break;

                        case "favorite":
                            final int positionFavorite = recyclerView.getChildAdapterPosition(itemHolder.itemView);
                            if (positionFavorite == RecyclerView.NO_POSITION) return;
                            // Rebinds the action button with the current position, so its popup
                            // reads the updated favorite state.
                            itemHolder.actionView.setOnClickListener(view ->
                                    onFavoriteClick(item, positionFavorite, view));
                            break;
                    }
                }
            }
        } else {
            super.onBindViewHolder(holder, position, payloads);
        }

    }

    /**
     * Records the latest page for each post id, but only once indicatorPositions exists and the id
     * is not null.
     */
    public final PageIndicatorView.PageChangeListener pageChangeListener = new PageIndicatorView.PageChangeListener() {
        @Override
        public void onPageChanged(String postId, int position) {
            if (indicatorPositions != null && postId != null) {
                indicatorPositions.put(postId, position);
            }
        }
    };

    /**
     * Used by the "like" payload; it applies the same rules as the like section of the full bind.
     */
    public final void updateLikeViews(Post post, PostItemDetailViewHolder itemHolder) {
        LikeStatus likeStatus = post.getIs_like();

        switch (likeStatus) {
            case NOT_LIKE:
                itemHolder.likeView.setImageResource(R.drawable.cm_icon_like);
                break;

            case LIKE:
                itemHolder.likeView.setImageResource(R.drawable.cm_icon_like_click);
                break;

            default:
        }
        itemHolder.likeAnimationHelper.setLikeStatus(likeStatus);
        long likeCount = post.getLike_num();

        TextView likeCountView = itemHolder.likeCountView;

        if (likeCount > 0) {
            likeCountView.setText(formatLikes(likeCount));
            itemHolder.likeCountView.setVisibility(View.VISIBLE);
        } else {
            likeCountView.setVisibility(View.GONE);
        }
    }

    /**
     * Receives every user action from the rows and the share menu. Positions are either read at
     * tap time or are the ones passed to sharePopup.show.
     */
    public interface PostActionCallback {
        void onAvatarClick(PostModel model, int adapterPosition);

        void onFollowChange(PostModel model, boolean follow, int adapterPosition);

        void onComment(PostModel model, int adapterPosition);

        void onDelete(PostModel model, int adapterPosition);

        void onFollowUpdate(String userId, boolean follow);

        void onReport(PostModel postModel);

        void onFavorite(PostModel postModel);

        void onSort(PostModel postModel);

        void onPostInfo(String mPostId, String nick, String avatar, String postUserId);

        void onShare(PostModel postModel);

        void onShield(PostModel postModel);
    }

    /**
     * Holders that need pause and resume register through addHolder.
     */
    public interface AttachableHolder {
        void onPause();

        void onResume();
    }
}
