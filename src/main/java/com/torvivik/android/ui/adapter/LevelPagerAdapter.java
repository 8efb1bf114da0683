/*
 * Builds one ViewPager page per upgrade task of a LevelInfo. Each page shows three progress labels
 * (coins, active days, calls) and a pair of star images per criterion. Page data is read from the
 * LevelInfo given to the constructor. currentLevel is compared directly with the page index to
 * decide whether a page's stars are all achieved, all pending, or set per criterion by
 * updateStars. Pages are inflated on demand and removed in destroyItem, and isViewFromObject
 * matches the page view itself.
 */
package com.torvivik.android.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.torvivik.android.model.response.AnchorUpgradeTask;
import com.torvivik.android.model.response.LevelInfo;

import java.util.List;

public class LevelPagerAdapter extends PagerAdapter {

  private LevelInfo levelInfo;
  private List<AnchorUpgradeTask> levels;

  private Context context;

  /**
   * Compared with page positions, not with task levels, so it acts as a zero-based page index.
   */
  private int currentLevel;

  public LevelPagerAdapter(LevelInfo levelInfo, int currentLevel, Context context) {
    this.levelInfo = levelInfo;
    this.levels = levelInfo.getTasks();
    this.context = context;
    this.currentLevel = currentLevel;
  }

  /**
   * Sets every pair of star images to the achieved drawables; the met branches of updateStars use
   * the same view ids and drawables.
   */
  private void showStarsAchieved(View view) {
    ((ImageView) view.findViewById(2131362931)).setImageResource(2131231376);
    ((ImageView) view.findViewById(2131362930)).setImageResource(2131231377);
    ((ImageView) view.findViewById(2131362925)).setImageResource(2131231372);
    ((ImageView) view.findViewById(2131362924)).setImageResource(2131231377);
    ((ImageView) view.findViewById(2131362928)).setImageResource(2131231374);
    ((ImageView) view.findViewById(2131362927)).setImageResource(2131231377);
  }

  /**
   * Counterpart of showStarsAchieved, setting the pending drawables on the same six views.
   */
  private void showStarsPending(View view) {
    ((ImageView) view.findViewById(2131362925)).setImageResource(2131231371);
    ((ImageView) view.findViewById(2131362924)).setImageResource(2131231378);
    ((ImageView) view.findViewById(2131362928)).setImageResource(2131231373);
    ((ImageView) view.findViewById(2131362927)).setImageResource(2131231378);
    ((ImageView) view.findViewById(2131362931)).setImageResource(2131231375);
    ((ImageView) view.findViewById(2131362930)).setImageResource(2131231378);
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    final LayoutInflater inflater = LayoutInflater.from(container.getContext());
    View upgradeView = inflater.inflate(2131558474, container, false);

    final AnchorUpgradeTask task = levels.get(position);
    // The format string takes the target, the current value and the target again, in that order.
    // The call label below takes four values because it also includes the required call duration.
    String coinsLabel = String.format(context.getResources().getString(2131821270),
        // target coins
        String.valueOf(task.getTargetCoins()),
        // current coins
        String.valueOf(levelInfo.getCoins()),
        // target coins
        String.valueOf(task.getTargetCoins()));

    String activeDaysLabel = String.format(context.getResources().getString(2131821271),
        // target active days
        String.valueOf(task.getAvtiveDays()),
        // current active days
        String.valueOf(levelInfo.getActiveDays()),
        // target active days
        String.valueOf(task.getAvtiveDays()));

    String callTimesLabel = String.format(context.getResources().getString(2131821272),
        // target calls
        String.valueOf(task.getCallTimes()),
        // target call duration
        String.valueOf(task.getDuration()),
        // current calls
        String.valueOf(levelInfo.getCallTimes()),
        // target calls
        String.valueOf(task.getCallTimes()));

    ((TextView) upgradeView.findViewById(2131362926)).setText(activeDaysLabel);
    ((TextView) upgradeView.findViewById(2131362929)).setText(callTimesLabel);
    ((TextView) upgradeView.findViewById(2131362932)).setText(coinsLabel);

    int currentUserCoins = levelInfo.getCoins();
    int currentUserActiveDays = levelInfo.getActiveDays();
    int currentCallTimes = levelInfo.getCallTimes();

    // True only when all three current values reach the task's targets; equal values count as met.
    boolean achievedAll = (currentUserCoins >= task.getTargetCoins() && currentUserActiveDays >= task.getAvtiveDays() &&
        currentCallTimes >= task.getCallTimes());

    // With currentLevel 2, pages 0 to 2 take this branch and page 3 onward shows all pending
    // stars. Page 0 shows achieved stars whenever it is at or below currentLevel.
    if (currentLevel >= position) {
      if (position == 0 || achievedAll) {
        showStarsAchieved(upgradeView);
      } else {
        updateStars(upgradeView, task, currentUserCoins, currentUserActiveDays, currentCallTimes);
      }
    } else {
      showStarsPending(upgradeView);
    }

    container.addView(upgradeView);
    return upgradeView;
  }

  @Override
  public int getCount() {
    return levels.size();
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    container.removeView((View) object);
  }

  /**
   * Checks each criterion on its own, so a page can show coins met and calls pending. For example,
   * 500 coins against a target of 800 gives the coins pair the pending drawables.
   */
  private void updateStars(View upgradeView, AnchorUpgradeTask task, int currentUserCoins,
      int currentUserActiveDays, int currentCallTimes) {

    if (currentUserCoins >= task.getTargetCoins()) {
      ((ImageView) upgradeView.findViewById(2131362931)).setImageResource(2131231376);
      ((ImageView) upgradeView.findViewById(2131362930)).setImageResource(2131231377);
    } else {
      ((ImageView) upgradeView.findViewById(2131362931)).setImageResource(2131231375);
      ((ImageView) upgradeView.findViewById(2131362930)).setImageResource(2131231378);
    }

    if (currentUserActiveDays >= task.getAvtiveDays()) {
      ((ImageView) upgradeView.findViewById(2131362925)).setImageResource(2131231372);
      ((ImageView) upgradeView.findViewById(2131362924)).setImageResource(2131231377);
    } else {
      ((ImageView) upgradeView.findViewById(2131362925)).setImageResource(2131231371);
      ((ImageView) upgradeView.findViewById(2131362924)).setImageResource(2131231378);
    }

    if (currentCallTimes >= task.getCallTimes()) {
      ((ImageView) upgradeView.findViewById(2131362928)).setImageResource(2131231374);
      ((ImageView) upgradeView.findViewById(2131362927)).setImageResource(2131231377);
    } else {
      ((ImageView) upgradeView.findViewById(2131362928)).setImageResource(2131231373);
      ((ImageView) upgradeView.findViewById(2131362927)).setImageResource(2131231378);
    }
  }

  @Override
  public boolean isViewFromObject(View view, Object object) {
    return view == object;
  }
}
