/*
 * Loads a native library when the single shared instance is first built and exposes its JNI entry
 * points for encoding and decoding version-conversion commands. getVersionTypeCodes post-processes
 * the native per-version function list, turning each digit character into its numeric value.
 */
package com.melvivan.module.device.pikalite.manager

/*
 * JNI 实现的一些方法
 */
class Pika2CCodeLibManager {
    init {
        // Runs on every construction, so the first read of inst loads the library before any
        // external function can be called.
        System.loadLibrary("livallsportsinternational")
    }

    companion object {
        private var instance: Pika2CCodeLibManager? = null

            get() {
                if (field == null) field = Pika2CCodeLibManager()
                return field
            }


        /**
         * Reads through the instance getter, which creates the object on first use, so the
         * non-null assertion does not fail here.
         */
        val inst: Pika2CCodeLibManager
            get() = instance!!
    }
    /**
     * 版本型号转换命令编码
     */
    external fun encodeVersionConvertCommand(data: ByteArray, type: Int): ByteArray


    /**
     * 版本型号转换命令解码
     *
     * @param data 解码前的命令
     * @return 解码完成的命令(即原始的命令)
     */
    external fun decodeVersionConvertCommand(data: ByteArray): ByteArray

    /**
     * 获取版本型号对应的功能命令编码
     */
    private external fun getVersionTypeFunctionsNative(versionType: Int): ByteArray

    // 将 native 返回的数字字符逐个转换为对应的数值
    fun getVersionTypeCodes(versionType: Int): ByteArray? {
        val encode = getVersionTypeFunctionsNative(versionType)
        val codes = encode.size
        for (i in 0 until codes) {
            // Each byte is read as a character and parsed, so the byte for '7' becomes 7; a byte
            // that is not a single decimal digit makes toInt throw NumberFormatException.
            encode[i] = encode[i].toChar().toString().toInt().toByte()
        }
        // The native array is rewritten in place and returned, never null.
        return encode
    }

}
