/*
 * Contract for a details screen's presenter, which follows, unfollows and loads details for a user
 * id.
 */
package com.torvivik.android.ui.details.contract;

import com.torvivik.android.base.BasePresenter;

public interface DetailsPresenter extends BasePresenter<DetailsView> {
    void follow(long userId, int type);
    void unfollow(long userId);
    void loadDetails(long userId);
}
