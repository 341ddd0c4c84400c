package com.melvivan.db;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.melvivan.db.dao.PostDao;

/**
 * The app's Room database of posts waiting to be published (dt_post), one instance per process.
 */
public abstract class ElnetroAppDataBase extends RoomDatabase {
    private static volatile ElnetroAppDataBase instance;

    public static ElnetroAppDataBase getInstance(Context context) {
        if (instance == null) {
            synchronized (ElnetroAppDataBase.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(context.getApplicationContext(), ElnetroAppDataBase.class, "elnetro_app.db")
                            .build();
                }
            }
        }
        return instance;
    }

    public abstract PostDao postDao();
}
