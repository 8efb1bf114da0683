/*
 * Shows ContentItem rows as plain titles through a view-binding holder, with convert handing each
 * item to the holder's bind.
 */
package com.torvivik.android.ui.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torvivik.android.base.recyclerview.BindingViewHolder;
import com.torvivik.android.binding.TitleItemBinding;
import com.torvivik.android.model.response.ContentItem;

public class TitleAdapter extends BaseQuickAdapter<ContentItem, TitleAdapter.TitleViewHolder> {
  public TitleAdapter() {
    super(null);
  }

  @Override
  protected void convert(TitleViewHolder helper, ContentItem item) {
    helper.bind(item);
  }

  @Override
  protected TitleViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
    return new TitleViewHolder(
        TitleItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
  }

  // Intentionally does nothing.
  public void setSelectable(boolean selectable) {
  }

  class TitleViewHolder extends BindingViewHolder<ContentItem, TitleItemBinding> {

    public TitleViewHolder(TitleItemBinding binding) {
      super(binding);
    }

    @Override
    public void bind(ContentItem item) {
      super.bind(item);
      binding.title.setText(item.getContent());
      // Registers that child view for click callbacks on every bind, so recycled holders keep the
      // registration.
      addOnClickListener(2131362482);
    }
  }
}
