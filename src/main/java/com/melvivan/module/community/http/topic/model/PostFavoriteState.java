package com.melvivan.module.community.http.topic.model;

/**
 * Whether the user keeps a post among the favourites, read as the integer "is_collect".
 */
public enum PostFavoriteState {
    NOT_FAVORITE(0),
    FAVORITE(1);

    private final int rawValue;

    PostFavoriteState(int rawValue) {
        this.rawValue = rawValue;
    }

    public int getRawValue() {
        return rawValue;
    }
}
