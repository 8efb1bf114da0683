// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base.entity.MultiItemEntity),
// a library that no registry serves: a list item that names its own view type.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {

    int getItemType();
}
