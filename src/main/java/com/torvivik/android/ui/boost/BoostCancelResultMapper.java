/*
 * Singleton RxJava Function that casts each emitted object to BaseResponse; a value of another
 * type makes apply throw ClassCastException, which ends the stream with an error.
 */
package com.torvivik.android.ui.boost;

import com.torvivik.android.model.response.BaseResponse;

import io.reactivex.functions.Function;

public final class BoostCancelResultMapper implements Function<Object, BaseResponse> {
    public static final BoostCancelResultMapper INSTANCE = new BoostCancelResultMapper();

    @Override
    public final BaseResponse apply(Object response) throws Exception {
        return (BaseResponse) response;
    }

    private BoostCancelResultMapper() {
    }
}
