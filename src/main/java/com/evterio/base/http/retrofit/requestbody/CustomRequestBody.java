/*
 * Streams a slice of a local file as an OkHttp request body and reports progress as bytes go out.
 * The constructor only stores the path, range and listener. The file is opened again in each
 * writeTo call, so a retried request re-reads the slice from its start.
 */
package com.evterio.base.http.retrofit.requestbody;

import com.evterio.base.http.retrofit.defaultimp.ProgressCallback;

import java.io.FileInputStream;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.internal.Util;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public class CustomRequestBody extends RequestBody {
    // 文件流转换成Byte,每次写入Byte的大小
    public static final int SEGMENT_SIZE = 2048;
    /**
     * Bytes copied so far in the current writeTo call. It is reset to zero at the start of each
     * call.
     */
    long total = 0;

    // 上传文件的MediaType
    final MediaType contentType;
    // 文件的开始位置
    final int offset;
    // 文件的长度
    final long byteCount;
    // 上传文件的路径
    final String file;
    private ProgressCallback listener;


    public CustomRequestBody(String file, MediaType contentType, int offset, long byteCount, ProgressCallback listener) {
        this.contentType = contentType;
        this.offset = offset;
        this.byteCount = byteCount;
        this.file = file;

        //监听
        this.listener = listener;

    }

    @Override
    public MediaType contentType() {
        // 返回文件的MediaType
        return contentType;
    }

    /**
     * 返回文件的长度
     */
    @Override
    public long contentLength() {
        return byteCount - offset;
    }

    /**
     * 从offset开始分段写入文件内容，并回调上传进度
     */
    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        Source source = null;
        total = 0;
        try {
            // 将文件转换为输入流
            FileInputStream inputStream = new FileInputStream(file);
            // Moves the stream to offset, so the first byte sent is the byte at that index.
            inputStream.skip(offset);
            source = Okio.source(inputStream);
            long read;
            if (total < byteCount) {
                // Each read moves at most SEGMENT_SIZE (2048) bytes from the file into the sink's
                // buffer, and the flush after it pushes them out, so progress is reported once per
                // segment. The loop ends at end of file or once total reaches byteCount.
                while ((read = source.read(sink.buffer(), SEGMENT_SIZE)) != -1) {
                    total += read;
                    // 刷新数据，将数据通过buffer发送给Server
                    sink.flush();

                    if (listener != null) {
                            // Progress is reported as an absolute position: with offset 4096 and
                            // 2048 bytes copied, the listener gets 6144 and byteCount.
                            listener.transferred(offset + total, byteCount);
                    }

                    if (total >= byteCount) {
                        break;
                    }
                }
            }
        } finally {
            // Closing the source also closes the file stream it wraps, whether the copy finished
            // or threw.
            Util.closeQuietly(source);
        }
    }
}
