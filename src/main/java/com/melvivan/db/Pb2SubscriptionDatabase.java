package com.melvivan.db;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import unnamed.SubscriptionDao;

/** The Pika 2 subscription records (dt_pb2_subscription_record); Room's code is Pb2SubscriptionDatabase_Impl. */
public abstract class Pb2SubscriptionDatabase extends RoomDatabase {
    private static volatile Pb2SubscriptionDatabase instance;

    public abstract SubscriptionDao getSubscriptionDao();

    public static Pb2SubscriptionDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (Pb2SubscriptionDatabase.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(context.getApplicationContext(),
                            Pb2SubscriptionDatabase.class, "pb2_subscription.db").build();
                }
            }
        }
        return instance;
    }
}
