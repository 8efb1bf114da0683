/*
 * Binds IndexedItem rows and implements SectionIndexer by treating the character code of each
 * item's upper-cased first letter, under Locale.CHINESE, as its section. Each row shows a header
 * only when it is the first row of its section, found by a linear scan in getPositionForSection.
 */
package com.torvivik.android.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torvivik.android.base.recyclerview.BindingViewHolder;
import com.torvivik.android.binding.IndexedItemBinding;
import com.torvivik.android.ui.me.bean.IndexedItem;

import java.util.Locale;

public class IndexedListAdapter extends BaseQuickAdapter<IndexedItem, IndexedListAdapter.IndexedViewHolder>
    implements SectionIndexer {

  public IndexedListAdapter() {
    super(null);
  }

  /**
   * Returns the position of the first item whose upper-cased name starts with
   * the given section character, or -1 if there is none.
   */
  @Override
  public int getPositionForSection(int section) {
    for(int i = 0; i < getItemCount(); i++) {
      String name = getData().get(i).name.toUpperCase(Locale.CHINESE);
      int firstChar = name.charAt(0);
      if(firstChar == section) {
        return i;
      }
    }
    return -1;
  }

  @Override
  public int getSectionForPosition(int i) {
    // Every name must be non-empty, since charAt(0) is read. For "banana" the section is the code
    // of 'B'.
    return getData().get(i).name.toUpperCase(Locale.CHINESE).charAt(0);
  }

  @Override
  public Object[] getSections() {
    return null;
  }

  @Override
  protected void convert(IndexedViewHolder helper, IndexedItem item) {
    helper.bind(item);
  }

  @Override
  protected IndexedViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
    return new IndexedViewHolder(
        IndexedItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
  }

  class IndexedViewHolder extends BindingViewHolder<IndexedItem, IndexedItemBinding> {
    public IndexedViewHolder(IndexedItemBinding binding) {
      super(binding);
    }

    @Override
    public void bind(IndexedItem item) {
      super.bind(item);

      int section = getSectionForPosition(getLayoutPosition());

      // With names apple, avocado and banana the sections are A, A and B, so rows 0 and 2 show
      // headers. The list must be grouped by first letter, or a later run of the same letter gets
      // no header. The header shows the item's full name, not just the letter.
      if (getLayoutPosition() == getPositionForSection(section)) {
        binding.header.setVisibility(View.VISIBLE);
        binding.headerText.setText(item.name);
      } else {
        binding.header.setVisibility(View.GONE);
      }

      binding.itemText.setText(item.label);
      binding.selectedView.setSelected(item.selected);
    }
  }
}
