/*
 * Presenter contract for the reward screen: load the reward list, and claim one reward by its id.
 */
package com.torvivik.android.ui.signin.contract;

import com.torvivik.android.base.BasePresenter;

/**
 * 文件名： SignInPresenter
 * 描述： 签到奖励的Presenter接口
 */
public interface SignInPresenter extends BasePresenter<SignInView> {

    void getData();

    void claimReward(int id);

}
