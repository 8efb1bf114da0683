/*
 * A Retrofit call that POSTs a prepared request body to the report endpoint and emits the parsed
 * BaseResponse as an RxJava Observable.
 */
package com.torvivik.android.network.interception;

import com.torvivik.android.model.response.BaseResponse;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface EventService {
    @POST("/api/v1/report")
    Observable<BaseResponse<Object>> sendEvent(@Body RequestBody body);
}
