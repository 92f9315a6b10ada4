/*
 * Starts asynchronous HTTP downloads into files through one shared OkHttpClient, and resolves or
 * creates the directory that DownloadCallback writes into.
 */
package com.elrorel.smarthome.repository

import android.os.Environment
import java.io.File
import okhttp3.OkHttpClient
import okhttp3.Request
import zz.base.lib.log.Finelog

object DownloadRepository {

    private val okHttpClient = OkHttpClient()

    /**
     * Returns at once, and the listener is called later from OkHttp's thread. A malformed url
     * throws from Request.Builder on the caller's thread before any listener call.
     */
    fun download(url: String, saveDir: String, fileName: String, listener: OnDownloadListener) {
        val request = Request.Builder()
            .url(url)
            .build()

        okHttpClient.newCall(request).enqueue(
            DownloadCallback(
                listener = listener,
                saveDir = saveDir,
                fileName = fileName
            )
        )
    }

    /**
     * "/data/x" is used as given, while "apk" becomes download/apk under external storage. If
     * mkdirs cannot create the directory, the path is still returned and the later file write
     * fails.
     */
    internal fun getExistDir(saveDir: String): String {
        val file = if (saveDir.startsWith("/")) {
            File(saveDir) // 传入绝对路径
        } else {
            File(Environment.getExternalStorageDirectory().path + "/download/", saveDir) // Downloads目录/saveDir
        }
        if (!file.exists()) {
            file.mkdirs()
        }

        val absolutePath = file.absolutePath
        Finelog.d("DownloadRepository", "下载目录：$absolutePath")

        return absolutePath
    }

    /**
     * A successful download gives zero or more onDownloading calls followed by onDownloadSuccess.
     * Otherwise onDownloadFailed is called, possibly after some progress calls.
     */
    interface OnDownloadListener {

        /**
         * 下载成功
         */
        fun onDownloadSuccess(file: File)

        /**
         * @param progress 下载进度
         */
        fun onDownloading(progress: Int)

        /**
         * 下载失败
         */
        fun onDownloadFailed()
    }
}
