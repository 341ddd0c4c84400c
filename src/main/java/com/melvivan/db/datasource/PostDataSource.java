/*
 * Declares post storage operations: Completable insert-or-update and delete, Observable list
 * queries filtered by status and user, and two direct lookups, one by id and one by file path plus
 * user.
 */
package com.melvivan.db.datasource;

import com.melvivan.db.entity.PostEntity;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.util.List;

public interface PostDataSource {

    Completable insertOrUpdateVideo(PostEntity entity);

    Completable delPost(int _id);

    Observable<List<PostEntity>> getPostList(int status, String userId);

    Observable<List<PostEntity>> getNotUploadPostList(int status, String userId);

    PostEntity findPost(int id);

    PostEntity findPost(String filePath, String userId);
}
