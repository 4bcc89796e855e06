/*
 * File helpers that create a directory path when it is missing and compute a file's MD5 digest as
 * hex text.
 */
package com.azhon.appupdate.util

import java.io.File
import java.io.FileInputStream
import java.math.BigInteger
import java.security.MessageDigest
import java.util.Locale

class FileUtils {
    companion object {
        /**
         * 目录不存在则创建文件夹
         */
        fun createDirectory(dirPath: String) {
            val file = File(dirPath)
            if (!file.exists()) {
                // mkdirs also creates any missing parent folders; its boolean result is not
                // checked here.
                file.mkdirs()
            }
        }

        /**
         * 计算文件的md5值（大写十六进制），出错时返回空字符串
         */
        fun getFileMd5(file: File): String {
            // The file is hashed in 1024-byte chunks, so memory use stays fixed whatever the file
            // size.
            val buf = ByteArray(1024)
            return try {
                val digest = MessageDigest.getInstance("MD5")
                FileInputStream(file).use { `is` ->
                    var len: Int
                    // read returns -1 at end of stream; each pass hashes only the len bytes
                    // actually read, not the whole buffer.
                    while (`is`.read(buf).also { len = it } != -1) {
                        digest.update(buf, 0, len)
                    }
                }
                // Signum 1 reads the digest as positive. toString(16) drops leading zeros, so they
                // are padded back to 32 characters.
                val bigInt = BigInteger(1, digest.digest())
                bigInt.toString(16).padStart(32, '0').uppercase(Locale.getDefault())
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                ""
            }
        }
    }
}
