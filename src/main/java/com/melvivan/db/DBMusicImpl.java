/*
 * Runs the SQL for the lb_music_list table on a SQLiteDatabase passed into each call, so it keeps
 * no connection, only a logger. Each row holds title, album, duration, artist, music_id, data_url,
 * album_id and displayName, and reads turn rows into MusicBean objects through getMusicList. add,
 * addAll and del report a status code (1 for success, 0 or -1 for failure) and do not throw
 * SQLException. findAllMusic returns null on a SQLiteException.
 */
package com.melvivan.db;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.melvivan.entities.MusicBean;
import unnamed.CursorUtils;
import com.melvivan.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class DBMusicImpl{
    private final static String TAG = "DBMusicImpl";
    private LogUtils log = new LogUtils(TAG);


    /**
     * Binds the eight fields as arguments in column order. It returns 1 if execSQL completes, and
     * 0 if it throws SQLException, which is caught and printed.
     */
    public int add(SQLiteDatabase db, MusicBean musicBean){
        log.e("addMusic------------" + musicBean.toString());
        int index = 0;
        try{
            db.execSQL("insert into lb_music_list(title, album, duration, artist, music_id, data_url, album_id, displayName)"
                            + " VALUES (?, ?, ?, ?, ?, ?, ?, ?);",
                    new Object[]{musicBean.title, musicBean.album, musicBean.duration,
                            musicBean.artist, musicBean.musicId, musicBean.dataUrl, musicBean.albumId,
                            musicBean.displayName});
            index = 1;
        }catch (SQLException e){
            e.printStackTrace();
        }
        return index;
    }

    /**
     * Runs every add in one transaction, so all rows commit together. Each add catches its own
     * SQLException, so a failing row is skipped while the rest still commit. The method returns 1
     * for any non-empty list, even if rows failed, and -1 for a null or empty list.
     */
    public int addAll(SQLiteDatabase db, List<MusicBean> list){
        if(list != null && list.size() > 0){
            db.beginTransaction();
            try{
                for(MusicBean bean : list){
                    add(db, bean);
                }
                db.setTransactionSuccessful();
            }finally{
                db.endTransaction();
            }
            return 1;
        }else{
            return -1;
        }
    }

    public int del(SQLiteDatabase db, String mId){
        int index = -1;
        db.beginTransaction();
        try{
            // Deletes every row with this music_id. A missing id deletes nothing and still counts
            // as success.
            db.execSQL("DELETE FROM lb_music_list where music_id = ?;", new String[]{mId});
            db.setTransactionSuccessful();
            // Set only after the delete ran. If an exception is thrown, the result stays -1 and
            // endTransaction rolls back.
            index = 1;
        }catch (Exception e){
            e.printStackTrace();
        }finally{
            db.endTransaction();
        }
        return index;
    }

    /**
     * SQLite reads the limit string "a, b" as offset a and count b, so end is a row count. For
     * example, begin 20 and end 10 return rows 21 to 30 by music_id.
     */
    public List<MusicBean> findMusicPages(SQLiteDatabase db, int begin, int end){
        List<MusicBean> list = new ArrayList<>();
        Cursor cursor = db.query("lb_music_list",
                new String[]{
                        "title", "album",
                        "duration", "artist",
                        "music_id", "data_url",
                        "album_id", "displayName"
                },
                null, null, null, null, "music_id", begin + ", " + end);
        try{
            if(cursor.getCount() == 0 || cursor.getColumnCount() <= 0){
                return list;
            }
            getMusicList(list, cursor);
        }finally{
            CursorUtils.closeCursor(cursor);
        }
        return list;
    }

    public List<MusicBean> findAllMusic(SQLiteDatabase db){
        List<MusicBean> list = new ArrayList<>();
        Cursor cursor = db.query("lb_music_list",
                new String[]{
                        "title", "album",
                        "duration", "artist",
                        "music_id", "data_url",
                        "album_id", "displayName"
                },
                null, null, null, null, null);
        // This method checks for a null cursor, but findMusicPages above does not.
        if(cursor == null) return list;
        try{
            if(cursor.getCount() == 0 || cursor.getColumnCount() <= 0){
                return list;
            }
            getMusicList(list, cursor);
            return list;
        }catch (SQLiteException e){
            e.printStackTrace();
            // Callers can get null here on a SQLiteException, and an empty list when there are no
            // rows. The cursor is closed in finally on every path.
            return null;
        }finally{
            CursorUtils.closeCursor(cursor);
        }
    }

    /**
     * Looks up column indexes once before the loop. The cursor starts before the first row, so
     * moveToNext visits each row in turn. duration is read as an int and the other fields as
     * strings.
     */
    private void getMusicList(List<MusicBean> list, Cursor cursor){
        int title = cursor.getColumnIndex("title");
        int album = cursor.getColumnIndex("album");
        int duration = cursor.getColumnIndex("duration");
        int artist = cursor.getColumnIndex("artist");
        int musicId = cursor.getColumnIndex("music_id");
        int dataUrl = cursor.getColumnIndex("data_url");
        int albumId = cursor.getColumnIndex("album_id");
        int displayName = cursor.getColumnIndex("displayName");

        while(cursor.moveToNext()){
            MusicBean musicBean = new MusicBean();
            musicBean.title = cursor.getString(title);
            musicBean.album = cursor.getString(album);
            musicBean.duration = cursor.getInt(duration);
            musicBean.artist = cursor.getString(artist);
            musicBean.dataUrl = cursor.getString(dataUrl);
            musicBean.musicId = cursor.getString(musicId);
            musicBean.albumId = cursor.getString(albumId);
            musicBean.displayName = cursor.getString(displayName);
            list.add(musicBean);
        }
    }

    public boolean songIsExist(SQLiteDatabase db, MusicBean musicBean){
        // Matches on data_url only. Two songs with the same path count as the same song, whatever
        // their other fields are.
        Cursor cursor = db.query("lb_music_list", new String[]{"data_url"}, "data_url=?", new String[]{musicBean.dataUrl}, null, null, null);
        try{
            boolean result = false;
            if(cursor.moveToNext()){
                result = true;
                return result;
            }
            cursor.close();
        }finally{
            cursor.close();
        }
        return false;
    }

    public int delAllMusic(SQLiteDatabase db){
        int index = 0;
        try{
            db.beginTransaction();
            // A null where-clause deletes all rows, and delete returns how many it removed, so an
            // empty table gives 0.
            index = db.delete("lb_music_list", null, null);
            db.setTransactionSuccessful();
        }finally{
            db.endTransaction();
        }
        return index;
    }
}
