/*
 * Renders PointsRecord rows. Each row loads the avatar with Glide and shows the name with a count,
 * a formatted time, a signed amount and an icon chosen by record type. Clicking a row opens the
 * counterpart's details screen. The label text comes from ResourceStringHelper.resolveCoin, keyed
 * by the type as a string. The click logs a FirebaseTracker event before navigating.
 */
package com.torvivik.android.ui.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torvivik.android.SocialApplication;
import com.torvivik.android.base.recyclerview.BindingViewHolder;
import com.torvivik.android.binding.RecordItemBinding;
import com.torvivik.android.firebase.FirebaseTracker;
import com.torvivik.android.helper.ResourceStringHelper;
import com.torvivik.android.ui.details.DetailsActivity;
import com.torvivik.android.ui.me.bean.PointsRecord;
import com.torvivik.android.util.DateFormatter;
import com.torvivik.android.util.ScreenUtils;

public class RecordAdapter extends BaseQuickAdapter<PointsRecord, RecordAdapter.RecordViewHolder> {
  public RecordAdapter() {
    super(null);
  }

  @Override
  protected void convert(RecordViewHolder helper, PointsRecord item) {
    helper.bind(item);
  }

  @Override
  public RecordViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
    return new RecordViewHolder(
        RecordItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
  }

  class RecordViewHolder extends BindingViewHolder<PointsRecord, RecordItemBinding> {

    public RecordViewHolder(RecordItemBinding binding) {
      super(binding);
    }

    @Override
    public void bind(PointsRecord item) {
      super.bind(item);

      // The placeholder shows while the image loads; AUTOMATIC lets Glide choose what to keep on
      // disk.
      Glide.with(binding.avatar)
          .load(item.getAvatar())
          .apply(
              new RequestOptions().diskCacheStrategy(
                  DiskCacheStrategy.AUTOMATIC)
                  .placeholder(2131232167))
          .into(binding.avatar);

      // For name abc and count 3 the text is abc,3 with no space.
      binding.name.setText(String.format("%s,%d", item.getName(), item.getCount()));
      String label = ResourceStringHelper.resolveCoin(String.valueOf(item.getType()));

      binding.time.setText(DateFormatter.format("HH:mm dd/MM/yyyy", item.getTime()));

      // Direction 1 shows the amount with a plus sign and one colour; any other value shows a
      // minus sign and the other colour.
      if (item.getDirection() == 1) {
        binding.amount.setText("+ " + item.getAmount());
        binding.amount.setTextColor(mContext.getResources().getColor(2131099811));
      } else {
        binding.amount.setText("- " + item.getAmount());
        binding.amount.setTextColor(mContext.getResources().getColor(2131099733));
      }
      // Types 1 to 6, 8, 10 and 11 each have their own icon; any other type, including 7 and 9,
      // falls back to the last icon. Every branch sets the same resolved label.
      if (item.getType() == 1) {
        binding.icon.setBackgroundResource(2131231643);
        binding.typeLabel.setText(label);
      } else if (item.getType() == 2) {
        binding.icon.setBackgroundResource(2131231642);
        binding.typeLabel.setText(label);
      } else if (item.getType() == 3) {
        binding.icon.setBackgroundResource(2131231637);
        binding.typeLabel.setText(label);
      } else if (item.getType() == 4) {
        binding.icon.setBackgroundResource(2131231639);
        binding.typeLabel.setText(label);
      } else if (item.getType() == 5) {
        binding.icon.setBackgroundResource(2131231636);
        binding.typeLabel.setText(label);
      } else if (item.getType() == 6) {
        binding.icon.setBackgroundResource(2131231633);
        binding.typeLabel.setText(label);
      } else if (item.getType() == 8) {
        binding.icon.setBackgroundResource(2131231638);
        binding.typeLabel.setText(label);
      } else if (item.getType() == 10) {
        binding.icon.setBackgroundResource(2131231420);
        binding.typeLabel.setText(label);
      } else if (item.getType() == 11) {
        binding.icon.setBackgroundResource(2131231051);
        binding.typeLabel.setText(label);
      } else {
        binding.icon.setBackgroundResource(2131231635);
        binding.typeLabel.setText(label);
      }

      itemView.setOnClickListener(view -> {
        FirebaseTracker.getInstance().logEvent("view_profile");
        // Tablets open the album view seeded with the avatar as its only image, while phones open
        // plain details. Both start from the application instance rather than the row's Context.
        if (ScreenUtils.isTablet()) {
          DetailsActivity.startWithAlbum(SocialApplication.getInstance(), item.getTargetId(), -1,
              new String[] { item.getAvatar() }, 1006);
        } else {
          DetailsActivity.openDetails(SocialApplication.getInstance(), item.getTargetId(), -1,
              1006);
        }
      });
    }
  }
}
