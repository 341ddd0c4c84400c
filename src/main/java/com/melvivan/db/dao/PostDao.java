/*
 * Declares the persistence operations for posts stored in the dt_post table. Writes are deferred
 * Completables, the two list queries are Observables filtered by user and upload state (equal or
 * not equal) with the highest id first, and the two lookups are blocking calls that return a
 * single row.
 */
package com.melvivan.db.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.melvivan.db.entity.PostEntity;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.util.List;

@Dao
public interface PostDao {

    /**
     * A conflicting row is removed and replaced by the new one rather than failing the insert.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Completable insertPost(PostEntity entity);

    @Query("DELETE FROM dt_post where id=:id")
    Completable delPost(int id);

    @Query("SELECT * FROM dt_post WHERE upload_state=:uploadState AND user_id=:userId ORDER BY id DESC")
    Observable<List<PostEntity>> getPostList(int uploadState, String userId);

    @Query("SELECT * FROM dt_post WHERE id=:id")
    PostEntity findPost(int id);

    /**
     * If several rows share this path and user, only one of them comes back.
     */
    @Query("SELECT * FROM dt_post WHERE loc_url =:locPath AND user_id=:userId")
    PostEntity findPost(String locPath, String userId);

    //查找未上传的文件
    @Query("SELECT * FROM dt_post WHERE upload_state !=:uploadState AND user_id=:userId ORDER BY id DESC")
    Observable<List<PostEntity>> getNotUploadPostList(int uploadState, String userId);
}
