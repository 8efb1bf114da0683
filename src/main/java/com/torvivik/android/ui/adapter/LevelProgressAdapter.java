/*
 * Lays out a horizontal row of level segments, one per upgrade task. Each row holds a segment
 * icon, a level label and a progress bar toward the next task. Widths derive from containerWidth:
 * centerOffset places segments relative to the middle, the segment at currentLevel is drawn wider,
 * and the first and last rows get padding so the ends can reach the centre. Progress toward the
 * next task fills in thirds, one for each target met among coins, active days and calls.
 * setSelectedPosition enlarges one label and rebinds every row.
 */
package com.torvivik.android.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvivik.android.model.response.AnchorUpgradeTask;
import com.torvivik.android.model.response.LevelInfo;
import com.torvivik.android.util.ScreenUtils;

import java.util.List;

public class LevelProgressAdapter extends BaseQuickAdapter<AnchorUpgradeTask, BaseViewHolder> {

  /**
   * userLevel is a task level from LevelInfo and is compared with task levels, while currentLevel
   * is compared with adapter positions.
   */
  private int userLevel;
  private int userActiveDays;
  private int userCallTimes;
  private int userCoins;

  private int currentLevel;
  private int containerWidth;
  private int centerOffset;

  private List<AnchorUpgradeTask> levels;

  private int selectedPosition;

  public LevelProgressAdapter(LevelInfo levelInfo, int currentLevel, int containerWidth) {
    super(2131558475);
    this.userLevel = levelInfo.getLevel();
    this.userActiveDays = levelInfo.getActiveDays();
    this.userCallTimes = levelInfo.getCallTimes();
    this.userCoins = levelInfo.getCoins();
    this.levels = levelInfo.getTasks();
    this.currentLevel = currentLevel;
    this.containerWidth = containerWidth;
    // Half the container width minus a tenth of it; for containerWidth 1000 this is 500 - 100 =
    // 400.
    this.centerOffset = (containerWidth / 2) - (int) (containerWidth * 0.1);
  }

  private int getNextSegmentWidth(BaseViewHolder holder) {
    int nextSegmentWidth;
    // Looks at the next task's level. The last row has no next task and uses the normal width.
    if (holder.getAdapterPosition() + 1 < levels.size()) {
      int nextLevel = levels.get(holder.getAdapterPosition() + 1).getLevel();
      if (userLevel > nextLevel) {
        nextSegmentWidth = ScreenUtils.toPx(12);
      } else if (userLevel == nextLevel) {
        // highlight segment
        nextSegmentWidth = ScreenUtils.toPx(20);
      } else {
        nextSegmentWidth = ScreenUtils.toPx(12);
      }
    } else {
      nextSegmentWidth = ScreenUtils.toPx(12);
    }
    return nextSegmentWidth;
  }

  /**
   * Only the row at currentLevel gets the wider segment; both other branches return the same
   * width.
   */
  private int getSegmentWidth(int position) {
    int width;
    if (currentLevel > position) {
      width = ScreenUtils.toPx(12);
    } else if (currentLevel == position) {
      // highlight segment
      width = ScreenUtils.toPx(20);
    } else {
      width = ScreenUtils.toPx(12);
    }
    return width;
  }

  public void setSelectedPosition(int position) {
    this.selectedPosition = position;
    notifyDataSetChanged();
  }

  @Override
  protected void convert(@NonNull BaseViewHolder holder, AnchorUpgradeTask item) {

    int level = item.getLevel();
    int position = holder.getAdapterPosition();

    // current segment width
    int segmentWidth = getSegmentWidth(position);

    // next segment width
    int nextSegmentWidth = getNextSegmentWidth(holder);

    // The bar spans the gap between this segment's centre and the next one's. If toPx(12) were 36
    // and toPx(20) were 60, then with centerOffset 400 and the next segment highlighted this gives
    // 400 - 18 - 30 = 352.
    int progressWidth = centerOffset - segmentWidth / 2 - nextSegmentWidth / 2;
    // margins
    if (ScreenUtils.isTablet()) {
      if (position == 0) {
        View rootLayout = holder.getView(2131363167);
        int padding = containerWidth / 2 - segmentWidth / 2;
        rootLayout.setPadding(0, 0, padding, 0);
        holder.getView(2131363196).setVisibility(View.VISIBLE);
        holder.getView(2131363197).setVisibility(View.VISIBLE);

      } else if (position == getItemCount() - 1) {
        View rootLayout = holder.getView(2131363167);
        int padding = (int) (containerWidth * 0.1);
        rootLayout.setPadding(segmentWidth / 20 + padding, 0, 0, 0);
        holder.getView(2131363196).setVisibility(View.INVISIBLE);
        holder.getView(2131363197).setVisibility(View.INVISIBLE);
      } else {
        View rootLayout = holder.getView(2131363167);
        // Middle rows reset padding and visibility because holders are recycled and may still
        // carry the first or last row's values.
        rootLayout.setPadding(0, 0, 0, 0);
        holder.getView(2131363196).setVisibility(View.VISIBLE);
        holder.getView(2131363197).setVisibility(View.VISIBLE);
      }
    } else {
      // The first row is padded by half the container less half its segment, so that segment can
      // sit at the middle.
      if (position == 0) {
        View rootLayout = holder.getView(2131363167);
        int padding = containerWidth / 2 - segmentWidth / 2;
        rootLayout.setPadding(padding, 0, 0, 0);
        holder.getView(2131363196).setVisibility(View.VISIBLE);
        holder.getView(2131363197).setVisibility(View.VISIBLE);

      } else if (position == getItemCount() - 1) {
        View rootLayout = holder.getView(2131363167);
        int padding = (int) (containerWidth * 0.1);
        rootLayout.setPadding(0, 0, padding + segmentWidth / 2, 0);
        holder.getView(2131363196).setVisibility(View.INVISIBLE);
        holder.getView(2131363197).setVisibility(View.INVISIBLE);
      } else {
        View rootLayout = holder.getView(2131363167);
        rootLayout.setPadding(0, 0, 0, 0);
        holder.getView(2131363196).setVisibility(View.VISIBLE);
        holder.getView(2131363197).setVisibility(View.VISIBLE);
      }
    }

    // level text
    String levelNameLabel = String.format(mContext.getResources().getString(2131821266),
        String.valueOf(level));
    ((TextView) holder.getView(2131363198)).setText(levelNameLabel);
    if (selectedPosition == position) {
      ((TextView) holder.getView(2131363198)).setTextSize(16);
    } else {
      ((TextView) holder.getView(2131363198)).setTextSize(12);
    }

    // segment width based on level
    ConstraintLayout.LayoutParams segmentLayout =
        (ConstraintLayout.LayoutParams) (holder.getView(2131363195)).getLayoutParams();
    segmentLayout.width = segmentWidth;
    (holder.getView(2131363195)).setLayoutParams(segmentLayout);

    // progress width based on level
    ConstraintLayout.LayoutParams progressLayout =
        (ConstraintLayout.LayoutParams) (holder.getView(2131363197)).getLayoutParams();
    progressLayout.width = progressWidth;
    (holder.getView(2131363197)).setLayoutParams(progressLayout);

    // Rows before and at currentLevel share one label colour; later rows use another colour and
    // hide the fill bar.
    if (currentLevel > position) {
      ((TextView) holder.getView(2131363198)).setTextColor(
          mContext.getResources().getColor(2131099819));
    } else if (currentLevel == position) {
      ((TextView) holder.getView(2131363198)).setTextColor(
          mContext.getResources().getColor(2131099819));
    } else {
      // hide progress
      holder.getView(2131363196).setVisibility(View.INVISIBLE);
      ((TextView) holder.getView(2131363198)).setTextColor(
          mContext.getResources().getColor(2131099820));
    }

    // segment icon
    setSegmentIcon(holder, position);

    // progress width
    ConstraintLayout.LayoutParams layoutParams =
        (ConstraintLayout.LayoutParams) (holder.getView(2131363196)).getLayoutParams();
    int nextPosition = position + 1;

    if (nextPosition < levels.size()) {
      AnchorUpgradeTask nextLevel = levels.get(nextPosition);
      // Progress is shown only when the user is at most one level below the next task. For
      // example, userLevel 4 with next level 5 qualifies, while userLevel 3 does not.
      if (userLevel >= (nextLevel.getLevel() - 1)) {
        int progress = 0;
        if (userCoins >= nextLevel.getTargetCoins()) {
          progress++;
        }

        if (userActiveDays >= nextLevel.getAvtiveDays()) {
          progress++;
        }

        if (userCallTimes >= nextLevel.getCallTimes()) {
          progress++;
        }

        // Fills in thirds of the met targets: with progressWidth 352 and two targets met, 352 *
        // 0.6666667 is about 234.67, truncated to 234.
        layoutParams.width = (int) ((double) progressWidth * ((progress * 1.0f) / 3));
        (holder.getView(2131363196)).setLayoutParams(layoutParams);
      } else {
        layoutParams.width = 0;
        (holder.getView(2131363196)).setLayoutParams(layoutParams);
      }
    } else {
      layoutParams.width = 0;
      (holder.getView(2131363196)).setLayoutParams(layoutParams);
    }
  }

  /**
   * Uses three icon states: past rows, the current row, and future rows. The current row takes one
   * of two drawables, depending on whether all three targets of its task are met.
   */
  private void setSegmentIcon(@NonNull BaseViewHolder holder, int position) {
    // segment icon
    if (currentLevel > position) {
      ((ImageView) holder.getView(2131363195)).setImageResource(
          2131231011);
    } else if (currentLevel == position) {

      AnchorUpgradeTask task = levels.get(position);
      boolean achievedAll =
          (userCoins >= task.getTargetCoins() && userActiveDays >= task.getAvtiveDays() && userCallTimes >= task.getCallTimes());

      if (achievedAll) {
        ((ImageView) holder.getView(2131363195)).setImageResource(
            2131231384);
      } else {
        ((ImageView) holder.getView(2131363195)).setImageResource(
            2131231383);
      }
    } else {
      ((ImageView) holder.getView(2131363195)).setImageResource(
          2131231012);
    }
  }
}
