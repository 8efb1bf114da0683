/*
 * Singleton cast from Object to BaseResponse used by BoostActivity; the private constructor leaves
 * INSTANCE as the only instance.
 */
package com.torvivik.android.ui.boost;

import com.torvivik.android.model.response.BaseResponse;

import io.reactivex.functions.Function;

public final class BoostResultMapper implements Function<Object, BaseResponse> {
    public static final BoostResultMapper INSTANCE = new BoostResultMapper();

    @Override
    public final BaseResponse apply(Object response) throws Exception {
        return (BaseResponse) response;
    }

    private BoostResultMapper() {
    }
}
