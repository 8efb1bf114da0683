/*
 * Backs a list popup of whole numbers, showing each one as text in an inflated row; setItems
 * replaces the contents and refreshes the list.
 */
package com.cloud.im.ui.widget.input;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cloud.im.res.IdRes;
import com.cloud.im.res.LayoutRes;

import java.util.ArrayList;
import java.util.List;

public class NumberPopupAdapter extends BaseAdapter {
    private Context context;
    private List<Integer> items;
    public NumberPopupAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    /**
     * Copies the elements in; null or empty clears the list.
     */
    public void setItems(List<Integer> items) {
        this.items.clear();
        if (items != null && items.size() > 0) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items != null ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses convertView when one is passed; otherwise a new row is inflated with no parent.
        if (convertView == null) {
            convertView = View.inflate(context, LayoutRes.im_input_gift_popup_item, null);
        }

        TextView textView = convertView.findViewById(IdRes.text);
        // The boxed Integer prints as its decimal value, so 10 shows as "10".
        textView.setText(String.valueOf(getItem(position)));

        return convertView;
    }
}
