/*
 * Contract for supplying header views, a footer count, created and wrapped views, and for tracking
 * the RecyclerView holders that use them.
 */
package com.torvivik.android.widget.tiger.holder;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public interface HolderProvider {

  void registerHolder(RecyclerView.ViewHolder holder);

  void unregisterHolder(RecyclerView.ViewHolder holder);

  int getHeaderCount();

  View getHeaderView(int position, View container, ViewGroup parent);

  int getFooterCount();

  View createView(View container, ViewGroup parent);

  View wrapView(View content);
}
