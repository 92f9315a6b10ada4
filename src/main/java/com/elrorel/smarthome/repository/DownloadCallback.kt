/*
 * Receives the OkHttp response for one download and streams its body into a file. Progress and
 * then success, or else failure, are reported to an OnDownloadListener.
 * DownloadRepository.download creates one instance per request, and getExistDir supplies the
 * target directory. Being an enqueue callback, it calls the listener on an OkHttp worker thread
 * rather than the main thread.
 */
package com.elrorel.smarthome.repository

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import okhttp3.ResponseBody
import zz.base.lib.log.Finelog

class DownloadCallback(
    private val listener: DownloadRepository.OnDownloadListener,
    private val saveDir: String,
    private val fileName: String
) : Callback {

    /**
     * Network errors, timeouts and cancellation end here without any progress call.
     */
    override fun onFailure(call: Call, e: IOException) {
        listener.onDownloadFailed()
    }

    override fun onResponse(call: Call, response: Response) {
        val body: ResponseBody? = response.body
        // A non-2xx status or a missing body closes the response and reports failure before any
        // file is created.
        if (!response.isSuccessful || body == null) {
            response.close()
            listener.onDownloadFailed()
            return
        }

        try {
            val existDir = DownloadRepository.getExistDir(saveDir)
            Finelog.d("DownloadRepository", "存储下载目录：$existDir")
            val file = File(existDir, fileName)
            Finelog.d("DownloadRepository", "最终路径：$file")
            // Both streams are closed by use even when a read or write throws.
            body.byteStream().use { inputStream ->
                FileOutputStream(file).use { outputStream ->
                    val fileSize: Long
                    var downloadedSize = 0L

                    // contentLength is -1 when the size is unknown; no percentage is reported then.
                    // For a size of 0 the float division gives Infinity or NaN, so toInt
                    // yields Int.MAX_VALUE or 0.
                    fileSize = body.contentLength()
                    val fileReader = ByteArray(2048)
                    while (true) {
                        val read = inputStream.read(fileReader)
                        if (read == -1) break

                        outputStream.write(fileReader, 0, read)

                        downloadedSize += read
                        if (fileSize >= 0) {
                            // With fileSize 10000, the first 2048-byte chunk reports 20 (20.48
                            // truncated) and the last chunk reports 100.
                            listener.onDownloading((downloadedSize * 1.0f / fileSize * 100).toInt())
                        }
                    }

                    outputStream.flush()
                    listener.onDownloadSuccess(file)
                }
            }
        } catch (e: Exception) {
            Finelog.e(e)
            listener.onDownloadFailed()
        }
    }
}
