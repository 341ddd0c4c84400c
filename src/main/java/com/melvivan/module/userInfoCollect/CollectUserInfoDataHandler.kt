/*
 * Writes single profile values to a local CollectUserInfoDatabase and reads them back, all off the
 * main thread. Each save method wraps one value in a CollectedInfoItem with a fixed leading code,
 * a second code and the userId, then passes it to insertOrUpdateEntity. That method launches the
 * DAO write on the shared IO scope and returns at once. Reads run on the same scope and switch to
 * Dispatchers.Main only to invoke the caller's callback. Because each call starts its own
 * coroutine, a read or delete issued right after a save is not guaranteed to run after it.
 */
package com.melvivan.module.userInfoCollect

import com.melvivan.application.ElnetroApp
import com.melvivan.db.CollectUserInfoDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.CollectedInfoItem

class CollectUserInfoDataHandler {
    companion object{

        /**
         * Built on first use of the companion, so ElnetroApp.appContext must already be set by
         * then.
         */
        private val database = CollectUserInfoDatabase.getInstance(ElnetroApp.appContext)

        /**
         * Shared by every read and write below; it lives as long as the companion and nothing here
         * cancels it.
         */
        private val scope = CoroutineScope(Dispatchers.IO)

        /**
         * Stores the id itself, converted to text, as its own item, so the id appears both as the
         * value and as the owning userId.
         */
        fun saveUserId(userId: Long){
            insertOrUpdateEntity(
                CollectedInfoItem(
                    0,
                    0,
                    userId.toString(),
                    userId
                )
            )
        }

        /**
         * Every save method uses a different leading code (0 to 13 with gaps), which is what tells
         * the stored items of one user apart.
         */
        fun saveNickName(userId: Long,value: String){
            insertOrUpdateEntity(
                CollectedInfoItem(
                    2,
                    0,
                    value,
                    userId
                )
            )
        }

        fun saveEmailAccount(userId: Long,value: String){
            insertOrUpdateEntity(
                CollectedInfoItem(
                    3,
                    0,
                    value,
                    userId
                )
            )
        }

        fun savePhoneAccount(userId: Long,value: String){
            insertOrUpdateEntity(
                CollectedInfoItem(
                    4,
                    0,
                    value,
                    userId
                )
            )
        }

        fun saveAvatar(userId: Long,value: String){
            insertOrUpdateEntity(
                CollectedInfoItem(
                    1,
                    0,
                    value,
                    userId
                )
            )
        }

        fun saveGender(userId: Long,value: String){
            insertOrUpdateEntity(
                CollectedInfoItem(
                    7,
                    0,
                    value,
                    userId
                )
            )
        }

        /**
         * A null or empty birthday is dropped without any write, so whatever birthday item was
         * stored before is left unchanged.
         */
        fun saveBirthday(userId: Long,value: String?){
            if (value.isNullOrEmpty()){
                return
            }
            insertOrUpdateEntity(
                CollectedInfoItem(
                    6,
                    0,
                    value,
                    userId
                )
            )
        }

        fun saveHeight(userId: Long,value: String){
            insertOrUpdateEntity(
                CollectedInfoItem(
                    8,
                    0,
                    value,
                    userId
                )
            )
        }

        fun saveWeight(userId: Long,value: String){
            insertOrUpdateEntity(
                CollectedInfoItem(
                    9,
                    0,
                    value,
                    userId
                )
            )
        }

        /**
         * Signature, location and tag pass 1, 1 and 3 as the second code; every other save passes
         * 0.
         */
        fun saveSignature(userId: Long,value: String){
            insertOrUpdateEntity(
                CollectedInfoItem(
                    10,
                    1,
                    value,
                    userId
                )
            )
        }

        fun saveLocation(userId: Long,value: String){
            insertOrUpdateEntity(
                CollectedInfoItem(
                    11,
                    1,
                    value,
                    userId
                )
            )
        }

        fun saveTag(userId: Long,value: String){
            insertOrUpdateEntity(
                CollectedInfoItem(
                    13,
                    3,
                    value,
                    userId
                )
            )
        }

        /**
         * Public, so a hand-built item can be passed too. The call only schedules the write and
         * returns before it happens, so an exception from the DAO is raised inside the coroutine,
         * never to the caller.
         */
        fun insertOrUpdateEntity(entity: CollectedInfoItem){
            scope.launch {
                database.getCollectUserInfoDao().insertOrUpdate(entity)
            }
        }

        /**
         * Removes items by userId through the DAO and, like the saves, runs asynchronously without
         * reporting completion.
         */
        fun deleteUserInfo(userId: Long){
            scope.launch {
                database.getCollectUserInfoDao().delete(userId)
            }
        }

        /**
         * The query runs on the IO scope and the callback is invoked on the main thread, so the
         * callback may update UI but should not block.
         */
        fun getAllData(callback:(List<CollectedInfoItem>)->Unit){
            scope.launch {
                val allData = database.getCollectUserInfoDao().getAll()
                // deliver the result on the main thread
                withContext(Dispatchers.Main) {
                    callback.invoke(allData)
                }
            }
        }

        /**
         * Same flow as getAllData, but the DAO filters by userId; an unknown id gives whatever the
         * DAO returns for no matches.
         */
        fun getAllDataByUserId(userId: Long,callback:(List<CollectedInfoItem>)->Unit){
            scope.launch {
                val result = database.getCollectUserInfoDao().getAllByUserId(userId)
                withContext(Dispatchers.Main) {
                    callback.invoke(result)
                }
            }
        }

    }
}
