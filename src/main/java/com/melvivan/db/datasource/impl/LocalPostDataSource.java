/*
 * Implements PostDataSource by passing each call unchanged to the PostDao given to the
 * constructor, with no caching, threading or mapping of its own, so the DAO's behaviour is exactly
 * what callers get.
 */
package com.melvivan.db.datasource.impl;

import com.melvivan.db.dao.PostDao;
import com.melvivan.db.datasource.PostDataSource;
import com.melvivan.db.entity.PostEntity;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.util.List;

public class LocalPostDataSource implements PostDataSource {
    private final PostDao mPostDao;

    public LocalPostDataSource(PostDao postDao) {
        this.mPostDao = postDao;
    }

    @Override
    public Completable insertOrUpdateVideo(PostEntity entity) {
        // The interface method insertOrUpdateVideo maps to the DAO's insertPost; whether an
        // existing row is replaced is decided by the DAO.
        return mPostDao.insertPost(entity);
    }

    @Override
    public Completable delPost(int _id) {
        return mPostDao.delPost(_id);
    }

    @Override
    public Observable<List<PostEntity>> getPostList(int status, String userId) {
        return mPostDao.getPostList(status, userId);
    }

    @Override
    public Observable<List<PostEntity>> getNotUploadPostList(int status, String userId) {
        return mPostDao.getNotUploadPostList(status, userId);
    }

    @Override
    public PostEntity findPost(int id) {
        // Unlike the list queries, both findPost overloads return the entity directly rather than
        // through an Observable.
        return mPostDao.findPost(id);
    }

    @Override
    public PostEntity findPost(String filePath, String userId) {
        return mPostDao.findPost(filePath, userId);
    }
}
