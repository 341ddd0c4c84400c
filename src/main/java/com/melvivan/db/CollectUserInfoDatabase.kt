package com.melvivan.db

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import unnamed.CollectedInfoItem

/**
 * The store of the user information the app has collected (collect_user_info.db): one row per
 * user and kind of information, the newest value kept.
 */
class CollectUserInfoDatabase private constructor(context: Context) :
    SQLiteOpenHelper(context, "collect_user_info.db", null, 1) {

    private val dao = CollectUserInfoDao(this)

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS collected_info (user_id INTEGER NOT NULL, file_name INTEGER NOT NULL, " +
                "label_id INTEGER NOT NULL, body_text TEXT, timestamp INTEGER NOT NULL, PRIMARY KEY (user_id, file_name))"
        )
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
    }

    fun getCollectUserInfoDao(): CollectUserInfoDao = dao

    companion object {
        @Volatile
        private var instance: CollectUserInfoDatabase? = null

        @JvmStatic
        fun getInstance(context: Context): CollectUserInfoDatabase =
            instance ?: synchronized(this) {
                instance ?: CollectUserInfoDatabase(context.applicationContext ?: context).also { instance = it }
            }
    }
}

class CollectUserInfoDao(private val helper: SQLiteOpenHelper) {

    /** A second value of the same kind for the same user replaces the first. */
    fun insertOrUpdate(item: CollectedInfoItem) {
        val values = ContentValues().apply {
            put("user_id", item.userId)
            put("file_name", item.fileName)
            put("label_id", item.labelId)
            put("body_text", item.bodyText)
            put("timestamp", item.timestamp)
        }
        helper.writableDatabase.insertWithOnConflict("collected_info", null, values, SQLiteDatabase.CONFLICT_REPLACE)
    }

    fun delete(userId: Long) {
        helper.writableDatabase.delete("collected_info", "user_id = ?", arrayOf(userId.toString()))
    }

    fun getAll(): List<CollectedInfoItem> = query(null, null)

    fun getAllByUserId(userId: Long): List<CollectedInfoItem> = query("user_id = ?", arrayOf(userId.toString()))

    private fun query(where: String?, args: Array<String>?): List<CollectedInfoItem> {
        val list = ArrayList<CollectedInfoItem>()
        helper.readableDatabase.query(
            "collected_info", arrayOf("file_name", "label_id", "body_text", "user_id", "timestamp"),
            where, args, null, null, "timestamp DESC"
        ).use { c ->
            while (c.moveToNext()) {
                list.add(CollectedInfoItem(c.getInt(0), c.getInt(1), c.getString(2) ?: "", c.getLong(3), c.getLong(4)))
            }
        }
        return list
    }
}
