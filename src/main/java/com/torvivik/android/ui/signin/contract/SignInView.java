package com.torvivik.android.ui.signin.contract;

import com.torvivik.android.base.BaseView;
import com.torvivik.android.model.response.BaseResponse;
import com.torvivik.android.model.response.RewardListResult;
import com.torvivik.android.model.response.SignInResult;

/**
 * 文件名： SignInView
 * 描述： 签到奖励的View接口
 */
public interface SignInView extends BaseView{

    /**
     * 设置奖励
     */
    void showRewards(BaseResponse<RewardListResult> rewardList);

    /**
     * 设置空白界面
     */
    void showEmptyOrLoading();

    /**
     * 显示内容界面
     */
    void showContentState();

    /**
     * 获取数据后调用，隐藏LoadingDialog
     */
    void onDataLoaded();

    /**
     * 弹出领取成功金币
     */
    void showSignInResult(BaseResponse<SignInResult> rewardResult);

}
