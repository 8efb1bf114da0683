/*
 * Shows the user's level screen: a header with level icon and bean count, a pager of level cards
 * linked to a horizontal progress strip, and tabbed lists below. initView starts two independent
 * requests. loadUpgradeTask feeds bindLevelInfo, which builds the pager and the strip.
 * loadWalletCriteria builds one CriteriaListFragment and one tab title for each returned entry.
 * The field currentPosition tracks the centered strip item; scrollToCenter sets it after the first
 * layout and centerSelectedItem moves it when the page changes. A scroll listener fades in the
 * toolbar and swaps the header colors as the content scrolls.
 */
package com.torvivik.android.ui.me.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.umeng.analytics.MobclickAgent;
import com.torvivik.android.R;
import com.torvivik.android.SocialApplication;
import com.torvivik.android.base.BaseActivity;
import com.torvivik.android.base.common.web.WebViewActivity;
import com.torvivik.android.base.common.utils.ObjectUtils;
import com.torvivik.android.binding.CoinDateBinding;
import com.torvivik.android.model.response.LevelInfo;
import com.torvivik.android.model.response.InterWalletInfo;
import com.torvivik.android.util.ScreenUtils;
import com.torvivik.android.util.RxUtils;
import com.torvivik.android.ui.me.view.SmoothScrollLayoutManager;
import com.torvivik.android.ui.me.view.AlphaPageTransformer;
import com.torvivik.android.ui.adapter.LevelPagerAdapter;
import com.torvivik.android.ui.adapter.LevelProgressAdapter;
import com.torvivik.android.ui.common.fragment.CriteriaListFragment;
import com.torvivik.android.model.response.AnchorUpgradeTask;
import com.torvivik.android.net.ApiClient;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class CoinDateActivity extends BaseActivity<CoinDateBinding> {
    /**
     * Handles of in-flight requests, disposed on completion, on failure, on a repeat call or in
     * onDestroy.
     */
    private io.reactivex.disposables.Disposable upgradeDisposable;
    private io.reactivex.disposables.Disposable walletDisposable;
    private List<String> tabTitles = new ArrayList<>();
    /**
     * Pages for tabPager, in the same order as tabTitles; TabFragmentAdapter reads this list
     * directly.
     */
    private ArrayList<CriteriaListFragment> levelFragments = new ArrayList<>();
    /**
     * Strip item currently centered. It is separate from the local of the same name in
     * bindLevelInfo.
     */
    private int currentPosition = 0;
    private int screenWidth;
    private int titleAlpha = 0;
    /**
     * Height of headerLayout in pixels; it stays 0 until the runnable posted in bindLevelInfo has
     * run after layout.
     */
    private int toolbarHeight = 0;
    /**
     * Stays false until levelPager reports its first scroll state change; see bindLevelInfo.
     */
    private boolean pageChanged;

    @Override
    protected void initExtras() {
        // Read once here and used to size strip items in scrollToCenter and LevelProgressAdapter.
        this.screenWidth = ScreenUtils.getScreenWidth();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_coin_detail;
    }

    @Override
    protected boolean isTransparentStatusBar() {
        return true;
    }

    @Override
    protected void initView() {
        setStatusBarMode(true);
        // The level entry and the tips icon open the same help page and log the same event.
        binding.levelEntry.setOnClickListener(view -> {
            WebViewActivity.start(CoinDateActivity.this, "https://help.example/level/english");
            MobclickAgent.onEvent(
                    SocialApplication.getAppContext(),
                    "livereport_level_click");
        });
        binding.levelTipsIcon.setOnClickListener(view -> {
            WebViewActivity.start(CoinDateActivity.this, "https://help.example/level/english");
            MobclickAgent.onEvent(
                    SocialApplication.getAppContext(),
                    "livereport_level_click");
        });
        // The back area and the back icon both close the screen.
        binding.backLayout.setOnClickListener(view -> {
            finish();
        });
        binding.backIcon.setOnClickListener(view -> {
            finish();
        });
        loadUpgradeTask();
        loadWalletCriteria();
        MobclickAgent.onEvent(
                SocialApplication.getAppContext(),
                "livereport_view");
    }

    public void loadUpgradeTask() {
        // Disposes any earlier request first, so only the latest response gets bound.
        if (ObjectUtils.isNotNull(upgradeDisposable)) {
            RxUtils.disposeSafely(upgradeDisposable);
        }
        upgradeDisposable = ApiClient.getSignedService()
                .getUpgradeTaskInfo(UUID.randomUUID().toString(), System.currentTimeMillis())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(levelInfoBaseResponse -> {
                    // Only a non-null response is bound; its data goes to bindLevelInfo without a
                    // further check.
                    if (ObjectUtils.isNotNull(levelInfoBaseResponse)) {
                        bindLevelInfo(levelInfoBaseResponse.getData());
                    }
                    RxUtils.disposeSafely(upgradeDisposable);
                }, throwable -> {
                    throwable.printStackTrace();
                    RxUtils.disposeSafely(upgradeDisposable);
                });
    }

    public void loadWalletCriteria() {
        if (ObjectUtils.isNotNull(walletDisposable)) {
            RxUtils.disposeSafely(walletDisposable);
        }
        walletDisposable = ApiClient.getSignedService()
                .getWalletCriteriaList(UUID.randomUUID().toString(), System.currentTimeMillis())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(baseResponse -> {
                    // Each entry adds one title and one fragment keyed by its type. Type "100"
                    // takes the local live_report string as its title; other types use the
                    // server's desc. A null or empty list builds nothing and the pager gets no
                    // adapter.
                    ArrayList<InterWalletInfo> tabs = baseResponse.getData();
                    if (ObjectUtils.isNotNull(tabs) && tabs.size() > 0) {
                        tabTitles.clear();
                        for (InterWalletInfo info : tabs) {
                            if ("100".equalsIgnoreCase(info.getType())) {
                                tabTitles.add(getResources().getString(R.string.live_report));
                            } else {
                                tabTitles.add(info.getDesc());
                            }
                            levelFragments.add(CriteriaListFragment.newInstance(info.getType()));
                        }
                        //显示数据切换tab
                        initTabs();
                    }
                    RxUtils.disposeSafely(walletDisposable);
                }, throwable -> {
                    throwable.printStackTrace();
                    // On failure the titles are cleared; fragments already built stay in
                    // levelFragments.
                    tabTitles.clear();
                    RxUtils.disposeSafely(walletDisposable);
                });

    }

    private void initTabs() {
        // A swipe moves the tab indicator and a tab tap moves the pager, which keeps the two in
        // step.
        binding.tabPager.setAdapter(new TabFragmentAdapter(getSupportFragmentManager()));
        binding.tabPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                MobclickAgent.onEvent(
                        SocialApplication.getAppContext(),
                        "live_list_slide");
                binding.tabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        binding.tabPager.setCurrentItem(0);

        // The titles array has the same length and order as levelFragments, so the tab layout can
        // match each page to its title.
        String[] titles = tabTitles.toArray(new String[tabTitles.size()]);
        binding.tabLayout.setViewPager(binding.tabPager, titles);
        binding.tabLayout.setOnTabSelectListener(new com.flyco.tablayout.listener.OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                binding.tabPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        // Only the first tab is bold. Index 0 exists because initTabs runs only after at least one
        // entry arrived.
        binding.tabLayout.getTitleView(0).getPaint().setFakeBoldText(true);
    }

    /**
     * Serves the prebuilt fragments from levelFragments; the page count is the size of that list.
     */
    private class TabFragmentAdapter extends FragmentStatePagerAdapter {
        TabFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return levelFragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return levelFragments.get(position);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any pending request so no callback runs against this destroyed screen.
        RxUtils.disposeSafely(upgradeDisposable);
        RxUtils.disposeSafely(walletDisposable);
    }

    /**
     * Returns the view's left edge in screen pixels; centerSelectedItem compares two such values
     * to get the scroll distance.
     */
    private int getViewX(View view) {
        int location[] = new int[2];
        view.getLocationOnScreen(location);
        return location[0];
    }


    public static void start(Context context) {
        Intent intent = new Intent(context, CoinDateActivity.class);
        context.startActivity(intent);
    }

    /**
     * Loads the icon, shows the bean count and fills the progress strip and the level pager. It
     * then links pager selection to strip scrolling and sets up the header's scroll effects. The
     * strip adapter and the pager both start from the index that getCurrentLevelIndex returns.
     */
    private void bindLevelInfo(LevelInfo levelInfo) {

        int beans = levelInfo.getBeans();
        List<AnchorUpgradeTask> levelList = levelInfo.getTaskList();
        //当前等级
        int currentPosition = getCurrentLevelIndex(levelInfo);

        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .fitCenter()
                .optionalCenterInside()
                .skipMemoryCache(false);

        Glide.with(this).load(levelInfo.getLevelIcon()).apply(options).into(binding.levelImage);
        binding.beansText.setText(String.valueOf(beans));
        LevelProgressAdapter progressAdapter = new LevelProgressAdapter(levelInfo, currentPosition, screenWidth);
        SmoothScrollLayoutManager layoutManager = new SmoothScrollLayoutManager(this,
                LinearLayoutManager.HORIZONTAL, false);
        binding.progressList.setHasFixedSize(true);
        binding.progressList.setLayoutManager(layoutManager);
        binding.progressList.setAdapter(progressAdapter);
        progressAdapter.addData(levelList);

        binding.levelPager.setOffscreenPageLimit(1);
        binding.levelPager.setAdapter(new LevelPagerAdapter(levelInfo, currentPosition, this));

        binding.levelPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                // Any drag, settle or idle change marks the pager as used.
                pageChanged = true;
            }

            @Override
            public void onPageSelected(int position) {
                // A selection that arrives before any scroll state change, such as the
                // setCurrentItem call below, does not move the strip.
                if (pageChanged) {
                    centerSelectedItem(binding.progressList, layoutManager, progressAdapter, position);
                }
            }

            @Override
            public void onPageScrolled(int position, float v, int i1) {

            }
        });

        binding.levelPager.setPageMargin(ScreenUtils.dp2px(5));
        //设置动画
        binding.levelPager.setPageTransformer(true, new AlphaPageTransformer());
        // Opens the pager on the computed level; the page listener is already attached at this
        // point.
        binding.levelPager.setCurrentItem(currentPosition);
        // Posted so the strip has laid out its items before it is scrolled.
        binding.progressList.post(() -> scrollToCenter(binding.progressList, currentPosition));
        //设置进度
        progressAdapter.setSelectedPosition(currentPosition);

        //监听滑动。设置头部样式
        binding.scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            int scrollOffset = 0;
            int scrollThreshold = ScreenUtils.dp2px(170);
            // Pink with its alpha byte masked off, so a computed alpha can be ORed into the top 8
            // bits.
            int scrollColor = ContextCompat.getColor(CoinDateActivity.this.getApplicationContext(), R.color.pink) & 0xffffff;

            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                int[] position = new int[2];
                binding.headerLayout.getLocationOnScreen(position);

                // When headerLayout's top on screen is above toolbarHeight, the header has slid
                // under the toolbar, so the toolbar is shown.
                if (position[1] < toolbarHeight) {
                    binding.toolbarLayout.setVisibility(View.VISIBLE);

                } else {
                    binding.toolbarLayout.setVisibility(View.INVISIBLE);
                }
                // scrollY is capped at scrollThreshold and scaled to 0–255. With a threshold of
                // 510 px and scrollY 255, alpha = 255 * 255 / 510 = 127, which gives a half-opaque
                // pink background.
                if (scrollOffset < scrollThreshold) {
                    scrollY = Math.min(scrollThreshold, scrollY);
                    titleAlpha = scrollY <= scrollThreshold ? scrollY : scrollThreshold;
                    int alpha = titleAlpha * 255 / scrollThreshold;
                    binding.toolbarLayout.setBackgroundColor(alpha << 24 | scrollColor);
                }
                // Only at the very top is the header shown, with a white title and white icons.
                // Any scroll switches to a black title and blue icons.
                if (scrollY == 0) {
                    binding.headerLayout.setVisibility(View.VISIBLE);
                    binding.titleText.setTextColor(Color.WHITE);
                    binding.backIcon.setImageResource(R.drawable.back_icon);
                    binding.levelTipsIcon.setImageResource(R.drawable.level_right_white);
                } else {
                    binding.headerLayout.setVisibility(View.INVISIBLE);
                    binding.titleText.setTextColor(Color.BLACK);
                    binding.backIcon.setImageResource(R.drawable.blue_back_selector);
                    binding.levelTipsIcon.setImageResource(R.drawable.live_report_blue_button_selector);
                }
            }
        });
        //常规写法,当布局获取到的属性都是0，需要等待。在onResume中，或者view.post();
        binding.headerLayout.post(new Runnable() {
            @Override
            public void run() {
                // Runs after layout, when getHeight returns the measured height instead of 0.
                toolbarHeight = binding.headerLayout.getHeight();
            }
        });
    }

    private void centerSelectedItem(RecyclerView recyclerView, SmoothScrollLayoutManager manager, LevelProgressAdapter adapter, int selectPosition) {
        int firstVisibleItemPosition = manager.findFirstVisibleItemPosition();
        int lastVisibleItemPosition = manager.findLastVisibleItemPosition();
        // Both the new and the current item must be on screen, because findViewByPosition is used
        // to read their views.
        if (selectPosition < firstVisibleItemPosition || selectPosition > lastVisibleItemPosition) {
            return;
        }

        if (currentPosition < firstVisibleItemPosition || currentPosition > lastVisibleItemPosition) {

            return;
        }

        View lastChild = manager.findViewByPosition(selectPosition);
        View firstChild = manager.findViewByPosition(currentPosition);

        ImageView lastImage = lastChild.findViewById(R.id.progress);
        ImageView firstImage = firstChild.findViewById(R.id.progress);

        // Both branches scroll by the new icon's x minus the old icon's x, which slides the new
        // icon to where the old one sat. Old at 540 px and new at 648 px gives a 108 px scroll.
        // The selection and currentPosition then move to the new item.
        int coordinate1 = getViewX(lastImage);
        int coordinate2 = getViewX(firstImage);
        if (currentPosition >= selectPosition) {
            recyclerView.smoothScrollBy(-(coordinate2 - coordinate1), 0);
        } else {
            recyclerView.smoothScrollBy(coordinate1 - coordinate2, 0);
        }
        adapter.setSelectedPosition(selectPosition);
        currentPosition = selectPosition;

    }

    private void scrollToCenter(RecyclerView recyclerView, int position) {

        // Each item is taken as a tenth of the screen width, and the strip scrolls by half the
        // width minus one item for each position. A width of 1080 gives an item of 108 and a delta
        // of 432, so position 3 scrolls 1296 px. The distance is negated in right-to-left layouts.
        int itemWidth = (int) (0.1 * screenWidth);
        int deltaDistance = screenWidth / 2 - itemWidth;
        recyclerView.scrollBy(ScreenUtils.isRtl() ? -deltaDistance * position : deltaDistance * position, 0);
        currentPosition = position;
    }

    // 默认加载时，选中当前等级页码
    private int getCurrentLevelIndex(LevelInfo levelInfo) {
        // Points one past the user's level unless that would pass the last task. Level 2 with 5
        // tasks gives 3, while level 4 with 5 tasks stays 4.
        int userLevel = levelInfo.getLevel();

        if (userLevel < levelInfo.getTaskList().size() - 1) {
            userLevel += 1;
        }
        return userLevel;
    }

}
