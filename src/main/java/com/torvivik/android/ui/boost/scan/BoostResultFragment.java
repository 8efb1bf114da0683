/*
 * Shows the stored user's location, nickname and rounded avatar, then starts two SVGA animations
 * loaded from assets. All data comes from the single UserInfo read from DevicePrefs at the top of
 * initView. Text is set directly, while the avatar and both animations load through helpers.
 */
package com.torvivik.android.ui.boost.scan;

import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.torvivik.android.R;
import com.torvivik.android.binding.FragmentBoostResultBinding;
import com.torvivik.android.base.BaseFragment;
import com.torvivik.android.config.DevicePrefs;
import com.torvivik.android.ui.me.bean.UserInfo;
import com.torvivik.android.util.ScreenUtils;
import com.torvivik.android.util.SvgaLoader;

public class BoostResultFragment extends BaseFragment<FragmentBoostResultBinding> {
    @Override
    protected void initView(View rootView) {
        UserInfo userInfo = DevicePrefs.getInstance().getUserInfo();
        // City and country are joined by a bare comma, so a city "A" and a country "B" give "A,B".
        // By Java string concatenation, a null field shows as the text null.
        String location = userInfo.getCity() + "," + userInfo.getCountry();
        binding.tvLocation.setText(location);
        binding.tvNickname.setText(userInfo.getNickname());
        // Loads the avatar URL with Glide's automatic disk caching and rounds its corners by 10
        // dp, converted to pixels.
        Glide.with(binding.ivAvatar)
                .load(userInfo.getAvatar())
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .transform(new RoundedCorners(ScreenUtils.dpToPx(10))))
                .into(binding.ivAvatar);

        SvgaLoader.loadSvgaFromAssets("boost.svga", binding.svgaBoost);
        // INVISIBLE hides viewHidden but keeps its layout space, so the views placed around it do
        // not shift.
        binding.viewHidden.setVisibility(View.INVISIBLE);
        SvgaLoader.loadSvgaFromAssets("boost_hi.svga", binding.svgaHi);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_boost_result;
    }
}
