/*
 * Asks the signed API service to prepare a stream for a user, room, stream ID and title, and
 * reports the result to a PrepareCallback on the Android main thread. The request runs on the
 * RxJava io scheduler. A response with data goes to onSuccess, a response without data passes its
 * status to onError, and any thrown error becomes onError(-1).
 */
package com.torvivik.android.zego.helper;

import com.torvivik.android.net.ApiClient;
import com.torvivik.android.model.response.AccountResponse;
import com.torvivik.android.util.RxUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.UUID;

/**
 * 流准备管理器，向服务端请求流的准备信息。
 */
public class StreamPreparer {

  private static final StreamPreparer INSTANCE = new StreamPreparer();

  private Disposable disposable;

  private StreamPreparer() {
  }

  public static StreamPreparer getInstance() {
    return INSTANCE;
  }

  /**
   * 准备流相关信息
   *
   * @param callback 结果回调
   * @param uid 用户ID
   * @param roomId 房间ID
   * @param streamId 流ID
   * @param title 流标题
   */
  public void prepareStream(final PrepareCallback callback, long uid, String roomId,
      String streamId, String title) {
    // One-element array so both lambdas can reach the Disposable that subscribe returns, because a
    // lambda cannot read a local that is still being assigned in the same statement.
    final Disposable[] own = new Disposable[1];
    disposable = own[0] = ApiClient.getSignedService()
        .streamPrepare(UUID.randomUUID().toString(), System.currentTimeMillis(), uid, roomId,
            streamId, 2, title)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(response -> {
          // A null callback is allowed: the result is then dropped, but the subscription is still
          // disposed.
          if (callback != null) {
            if (response.getData() != null) {
              callback.onSuccess(response.getData());
            } else {
              callback.onError(response.getStatus());
            }
          }
          RxUtils.disposeSafely(own[0]);
        }, throwable -> {
          if (callback != null) {
            callback.onError(-1);
          }
          RxUtils.disposeSafely(own[0]);
        });
  }

  public interface PrepareCallback {
    void onSuccess(AccountResponse accountResponse);

    void onError(int code);
  }
}
