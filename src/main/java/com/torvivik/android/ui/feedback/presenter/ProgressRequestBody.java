/*
 * Wraps another RequestBody so its bytes pass through a counting sink, which reports cumulative
 * progress to a ProgressObserver while OkHttp writes the body. Length and media type come straight
 * from the wrapped body. Each writeTo builds a new counting sink, so a repeated write counts again
 * from zero.
 */
package com.torvivik.android.ui.feedback.presenter;

import androidx.annotation.NonNull;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

public final class ProgressRequestBody<T> extends RequestBody {
    private RequestBody requestBody;
    private BufferedSink bufferedSink;

    private ProgressObserver<T> observer;

    public ProgressRequestBody(RequestBody requestBody, ProgressObserver<T> responseRxProgressObserver) {
        this.requestBody = requestBody;
        this.observer = responseRxProgressObserver;
    }

    @Override
    public long contentLength() throws IOException {
        return requestBody.contentLength();
    }

    @Override
    public MediaType contentType() {
        return requestBody.contentType();
    }

    @Override
    public void writeTo(@NonNull BufferedSink sink) throws IOException {
        bufferedSink = Okio.buffer(wrapSink(sink));
        requestBody.writeTo(bufferedSink);
        // Flushing pushes the last buffered bytes through the counting sink; without it the final
        // chunk could stay buffered and the reported progress would stop short.
        bufferedSink.flush();
    }


    private Sink wrapSink(Sink sink) {
        class ForwardingSinkImpl extends ForwardingSink {
            long bytesWritten = 0L;
            long totalLength = 0L;

            public ForwardingSinkImpl(Sink delegate) {
                super(delegate);
            }

            @Override
            public void write(@NonNull Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                // The total is read on the first write and cached; a length of zero is read again
                // on each write.
                if (totalLength == 0)
                    totalLength = contentLength();
                bytesWritten += byteCount;
                observer.updateProgress(totalLength, bytesWritten);
            }
        }
        return new ForwardingSinkImpl(sink);
    }
}
