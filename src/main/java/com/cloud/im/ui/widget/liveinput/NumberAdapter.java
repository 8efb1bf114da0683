/*
 * Supplies the gift count choices as one text row per integer for an AdapterView-based list,
 * copying them into its own list on setNumbers.
 */
package com.cloud.im.ui.widget.liveinput;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cloud.im.res.IdRes;
import com.cloud.im.res.LayoutRes;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼物数量选择弹窗的适配器
 *
 */

public class NumberAdapter extends BaseAdapter {

    private Context context;

    private List<Integer> numbers;

    public NumberAdapter(Context context) {
        this.context = context;

        this.numbers = new ArrayList<>();
    }

    public void setNumbers(List<Integer> items) {
        this.numbers.clear();
        if (items != null && items.size() > 0) {
            this.numbers.addAll(items);
        }

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return numbers != null ? numbers.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return numbers != null ? numbers.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        // The position itself serves as the id, so ids do not follow a value across setNumbers
        // calls.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Inflates a row only when no recycled view is offered; reused rows just get new text.
        if (view == null) {
            view = View.inflate(context, LayoutRes.im_live_input_gift_popup_item, null);
        }

        TextView textView = view.findViewById(IdRes.text);

        // String.valueOf turns the boxed Integer into its decimal text, e.g. 10 becomes "10".
        textView.setText(String.valueOf(getItem(i)));
        return view;
    }
}
