package com.torvivik.android.base.net.filter;

import com.torvivik.android.model.response.BaseResponse;

public class BaseResponseFilter {

    /**
     * A response that arrived with status 200 and data.
     */
    public static boolean isValid(BaseResponse<?> response) {
        return response != null && response.getStatus() == 200 && response.getData() != null;
    }
}
