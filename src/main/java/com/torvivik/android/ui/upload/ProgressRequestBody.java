/*
 * Wraps an OkHttp request body so that each chunk it writes is counted and reported to a
 * ProgressObserver. The length and media type come from the wrapped body. writeTo puts a counting
 * ForwardingSink around the target sink and buffers it. The inner body then writes through it, and
 * a final flush pushes out the remaining bytes.
 */
package com.torvivik.android.ui.upload;

import androidx.annotation.NonNull;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * RxJava的请求监听
 */
public final class ProgressRequestBody<T> extends RequestBody {
    private RequestBody body;
    private ProgressObserver<T> listener;
    private BufferedSink sink;

    public ProgressRequestBody(RequestBody body, ProgressObserver<T> listener) {
        this.body = body;
        this.listener = listener;
    }

    @Override
    public long contentLength() throws IOException {
        return body.contentLength();
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public void writeTo(@NonNull BufferedSink sink) throws IOException {
        this.sink = Okio.buffer(wrapSink(sink));
        body.writeTo(this.sink);
        // Without this flush, bytes left in the buffer would not pass through the counting sink,
        // and the last progress value would be missed.
        this.sink.flush();
    }

    private Sink wrapSink(Sink sink) {
        // Each writeTo call gets a new counting sink, so the counters start again from zero if the
        // body is written a second time.
        return new ForwardingSink(sink) {

            long bytesWritten = 0L;
            long totalBytes = 0L;

            @Override
            public void write(@NonNull Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);

                // A length of 0 is looked up again on every write. A length of -1 stays cached,
                // and updateProgress then reports nothing.
                if (totalBytes == 0) {
                    //避免重复调用contentLength()
                    totalBytes = contentLength();
                }

                bytesWritten += byteCount;
                // 回调上传接口
                listener.updateProgress(totalBytes, bytesWritten);
            }
        };
    }
}
