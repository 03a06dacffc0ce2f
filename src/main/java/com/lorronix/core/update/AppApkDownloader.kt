/*
 * Downloads a URL on the IO dispatcher, streaming it into one fixed cache file and reporting the
 * fraction received so far.
 */
package com.lorronix.core.update

import android.content.Context
import java.io.File
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * 下载安装包到 cache/updates/（R.xml.file_paths 经 FileProvider 暴露），进度 0..1。
 */
class AppApkDownloader @Inject constructor(
    private val okHttpClient: OkHttpClient,
    private val context: Context,
) {
    suspend fun download(url: String, onProgress: (Float) -> Unit): File = withContext(Dispatchers.IO) {
        // Every download writes the same file name, and outputStream truncates, so a new download
        // overwrites the previous one.
        val file = File(File(context.cacheDir, "updates").apply { mkdirs() }, "update.apk")
        okHttpClient.newCall(Request.Builder().url(url).build()).execute().use { response ->
            if (!response.isSuccessful) throw IOException("下载失败（${response.code}）")
            val body = response.body ?: throw IOException("下载失败")
            val total = body.contentLength()
            body.byteStream().use { input ->
                file.outputStream().use { output ->
                    val buffer = ByteArray(8 * 1024)
                    var done = 0L
                    while (true) {
                        val read = input.read(buffer)
                        if (read < 0) break
                        output.write(buffer, 0, read)
                        done += read
                        // Progress is reported only when the server states a length; with -1
                        // (unknown) or 0 nothing is reported. For example, 4096 of 8192 bytes
                        // reports 0.5. onProgress runs on the IO thread after every chunk.
                        if (total > 0) onProgress(done.toFloat() / total)
                    }
                }
            }
        }
        file
    }
}
