package com.melvivan.module.community.http.topic.model;

import java.util.List;

/**
 * A post of the community feeds and of the post detail, as the topic endpoints return it (Gson,
 * field names as on the wire). content is a JSON list of {@link PostContentData}; postion_text is
 * a JSON object with a "cn" and an "en" {@link PostLocation}; label is a JSON list of labels.
 */
public class Post {
    private String tid;
    private String user_id;
    private String nick;
    private String avatar;
    private PostTypeEnum type;
    private String intro;
    private String content;
    private String cover_url;
    private String postion_text;
    private String label;
    private long add_time;
    private long like_num;
    private long comment_num;
    private LikeStatus is_like;
    private FollowStatus is_follow;
    private PostFavoriteState is_collect;
    private PostShieldState is_deny;
    private List<Comment> comments;

    /** Set on a post rebuilt from the local database after publishing; never on the wire. */
    public transient boolean isFromDb;
    /** The translated intro, once the user asked for it. */
    public transient String translateResult;

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public PostTypeEnum getType() {
        return type;
    }

    public void setType(PostTypeEnum type) {
        this.type = type;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCover_url() {
        return cover_url;
    }

    public String getPostion_text() {
        return postion_text;
    }

    public String getLabel() {
        return label;
    }

    public long getAdd_time() {
        return add_time;
    }

    public void setAdd_time(long add_time) {
        this.add_time = add_time;
    }

    public long getLike_num() {
        return like_num;
    }

    public void setLike_num(long like_num) {
        this.like_num = like_num;
    }

    public long getComment_num() {
        return comment_num;
    }

    public void setComment_num(long comment_num) {
        this.comment_num = comment_num;
    }

    public LikeStatus getIs_like() {
        return is_like;
    }

    public void setIs_like(LikeStatus is_like) {
        this.is_like = is_like;
    }

    public FollowStatus getIs_follow() {
        return is_follow;
    }

    public void setIs_follow(FollowStatus is_follow) {
        this.is_follow = is_follow;
    }

    public PostFavoriteState getIs_collect() {
        return is_collect;
    }

    public void setIs_collect(PostFavoriteState is_collect) {
        this.is_collect = is_collect;
    }

    public PostShieldState getIs_deny() {
        return is_deny;
    }

    public List<Comment> getComments() {
        return comments;
    }

    /**
     * One picture or video of a post: its address (a local path for a post from the database) and
     * its size in pixels.
     */
    public static class PostContentData {
        private String url;
        private int width;
        private int height;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }
    }
}
