/*
 * Typed key-value storage contract: put, get, remove and clear entries.
 */
package unnamed

/**
 * 键值存储的读写接口。
 */
interface KeyValueStore{
    fun <T> put(key: String, value:T, type:Class<T>)

    fun <T>get(key:String, type:Class<T>): T

    fun clear()

    fun remove(key:String)
}
