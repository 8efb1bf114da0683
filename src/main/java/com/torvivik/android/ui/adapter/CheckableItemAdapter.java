/*
 * Shows RewardItem rows in a RecyclerView, each with a title and a CheckableLayout whose checked
 * state comes from a list of selected positions supplied by the caller. Titles prefer the string
 * that ResourceStringHelper.resolveTag returns for the item id and fall back to the item name.
 * Clicks go to an ItemPositionListener. setSelectedPositions must be called before the first bind,
 * and the listener must be set before binding if rows are to respond to clicks.
 */
package com.torvivik.android.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torvivik.android.helper.ResourceStringHelper;
import com.torvivik.android.ui.me.bean.TagListResponse.RewardItem;
import com.torvivik.android.ui.me.view.CheckableLayout;
import com.torvivik.android.ui.me.view.ItemPositionListener;
import com.torvivik.android.util.ResourceUtils;

import java.util.List;

public class CheckableItemAdapter extends RecyclerView.Adapter<CheckableItemAdapter.CheckableViewHolder> {
  private Context context;
  private List<RewardItem> items;
  private List<Integer> selectedPositions;

  public CheckableItemAdapter(Context context, List<RewardItem> items) {
    this.context = context;
    this.items = items;
  }

  private ItemPositionListener listener;

  public void setOnItemClickListener(ItemPositionListener listener) {
    this.listener = listener;
  }

  @Override
  public int getItemCount() {
    return items != null ? items.size() : 0;
  }

  public void setSelectedPositions(List<Integer> selected) {
    this.selectedPositions = selected;
  }

  @NonNull
  @Override
  public CheckableViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    // The constructor may receive a null Context; in that case the parent's Context is used and
    // kept for later rows.
    if (context == null) {
      context = parent.getContext();
    }
    final View view = LayoutInflater.from(context)
        .inflate(2131558824, parent, false);

    return new CheckableViewHolder(view);
  }

  @Override
  public void onBindViewHolder(@NonNull CheckableViewHolder holder, int position) {

    // selectedPositions is read without a null check, so it must be set before binding. Setting it
    // does not refresh the list, so a change shows only after the rows are bound again.
    if (selectedPositions.contains(position)) {
      holder.checkBox.setChecked(true);
      holder.titleView.setTextColor(ResourceUtils.getResources2().getColor(2131099731));
    } else {
      holder.checkBox.setChecked(false);
      holder.titleView.setTextColor(ResourceUtils.getResources2().getColor(2131099700));
    }

    RewardItem rewardItem = items.get(position);

    String resolveTag = ResourceStringHelper.resolveTag(String.valueOf(rewardItem.getId()));
    // isEmpty covers both null and an empty string, so an item without a resolved tag shows its
    // own name.
    if (TextUtils.isEmpty(resolveTag)) {
      holder.titleView.setText(rewardItem.getName());
    } else {
      holder.titleView.setText(resolveTag);
    }

    if (listener != null) {
      holder.itemView.setOnClickListener(v -> {
        final int layoutPosition = holder.getLayoutPosition();
        listener.onItemPositioned(holder.itemView, layoutPosition);
        // The box is checked at once, but selectedPositions is not updated here, so on the next
        // bind the checked state comes from that list again.
        holder.checkBox.setChecked(true);
      });
    }
  }

  class CheckableViewHolder extends RecyclerView.ViewHolder {

    TextView titleView;
    CheckableLayout checkBox;

    public CheckableViewHolder(@NonNull View itemView) {
      super(itemView);
      titleView = itemView.findViewById(2131361904);
      checkBox = itemView.findViewById(2131363005);

    }
  }
}
