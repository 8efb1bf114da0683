/*
 * Keeps a lazily created list of registered view holders for HolderProvider implementations and
 * supplies a createView that returns null, leaving headers, footers and view wrapping to
 * subclasses.
 */
package com.torvivik.android.widget.tiger.holder;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.LinkedList;
import java.util.List;

public abstract class BaseHolderProvider implements HolderProvider {

  /**
   * Stays null until the first registerHolder call, so unregisterHolder skips removal while
   * nothing has been registered.
   */
  private List<RecyclerView.ViewHolder> holders;

  @Override
  public void registerHolder(RecyclerView.ViewHolder holder) {
    if (holders == null) {
      holders = new LinkedList<>();
    }
    holders.add(holder);
  }

  @Override
  public void unregisterHolder(RecyclerView.ViewHolder holder) {
    if (holders != null) {
      holders.remove(holder);
    }
  }

  @Override
  public View createView(View container, ViewGroup parent) {
    return null;
  }
}
