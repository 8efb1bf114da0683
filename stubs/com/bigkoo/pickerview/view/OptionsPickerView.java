// Stand-in for Android-PickerView (com.bigkoo.pickerview.view.OptionsPickerView), a library that
// no registry serves. In place of the library's scrolling wheel it shows the options as a plain
// single-choice list under the picker's own layout: a tap picks an option (the select-change
// listener is told), returnData() hands the picked indexes to the select listener. It is shown
// over its decor view (or the activity's window) at the bottom, or as a dialog.
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> {

    private final PickerOptions options;
    private final Context context;
    private final ViewGroup rootView;
    private final ViewGroup contentContainer;
    private final ListView listView;
    private final ArrayAdapter<String> adapter;
    private final List<T> items = new ArrayList<>();
    private ViewGroup decorView;
    private Dialog dialog;
    private View clickView;
    private int selected;

    public OptionsPickerView(PickerOptions pickerOptions) {
        this.options = pickerOptions;
        this.context = pickerOptions.context;
        this.selected = pickerOptions.option1;

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(options.bgColorWheel);
        content.setClickable(true);
        contentContainer = content;
        if (options.layoutRes != 0) {
            View custom = LayoutInflater.from(context).inflate(options.layoutRes, content, false);
            content.addView(custom);
            if (options.customListener != null) {
                options.customListener.customLayout(custom);
            }
        } else {
            Button submit = new Button(context);
            submit.setText(android.R.string.ok);
            submit.setTextSize(TypedValue.COMPLEX_UNIT_SP, options.textSizeSubmitCancel);
            submit.setOnClickListener(v -> {
                returnData(v);
                dismiss();
            });
            // With no layout given, the stub shows a single OK button above the list; the library
            // instead uses its own layout, with a title, a cancel button and a submit button.
            content.addView(submit, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0));
        }
        adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_single_choice,
                new ArrayList<>()) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                if (view instanceof TextView) {
                    TextView text = (TextView) view;
                    text.setTextSize(TypedValue.COMPLEX_UNIT_SP, options.textSizeContent);
                    text.setTextColor(position == selected ? options.textColorCenter : options.textColorOut);
                    text.setGravity(Gravity.CENTER);
                }
                return view;
            }
        };
        listView = new ListView(context);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            selected = position;
            adapter.notifyDataSetChanged();
            if (options.optionsSelectChangeListener != null) {
                // The second and third indexes are always 0 here, because the stub shows a single
                // list; the library reports the current items of its second and third wheels.
                options.optionsSelectChangeListener.onOptionsSelectChanged(position, 0, 0);
            }
        });
        content.addView(listView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        FrameLayout root = new FrameLayout(context);
        root.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, options.isDialog ? Gravity.CENTER : Gravity.BOTTOM));
        rootView = root;
        if (options.isDialog) {
            dialog = new Dialog(context);
            dialog.setCancelable(options.cancelable);
            dialog.setContentView(root);
        } else {
            if (options.outSideColor != -1) {
                root.setBackgroundColor(options.outSideColor);
            }
            root.setOnClickListener(v -> {
                if (options.cancelable) {
                    dismiss();
                }
            });
            decorView = options.decorView;
            if (decorView == null && context instanceof Activity) {
                decorView = (ViewGroup) ((Activity) context).getWindow().getDecorView();
            }
        }
    }

    /** The options, shown by their toString(). */
    public void setPicker(List<T> optionsItems) {
        items.clear();
        if (optionsItems != null) {
            items.addAll(optionsItems);
        }
        adapter.clear();
        for (T item : items) {
            adapter.add(String.valueOf(item));
        }
        setSelectOptions(selected);
    }

    public void setSelectOptions(int option1) {
        selected = items.isEmpty() ? 0 : Math.max(0, Math.min(option1, items.size() - 1));
        if (!items.isEmpty()) {
            listView.setItemChecked(selected, true);
            listView.setSelection(selected);
        }
        adapter.notifyDataSetChanged();
    }

    /** Hands the picked indexes to the select listener. */
    public void returnData() {
        returnData(clickView);
    }

    private void returnData(View v) {
        if (options.optionsSelectListener != null) {
            // The second and third indexes are always 0 in this stub; the library hands over the
            // current items of all three of its wheels.
            options.optionsSelectListener.onOptionsSelect(selected, 0, 0, v);
        }
    }

    /** Whether the back key closes the picker. */
    public void setKeyBackCancelable(boolean isCancelable) {
        ViewGroup view = options.isDialog ? contentContainer : rootView;
        view.setFocusable(isCancelable);
        view.setFocusableInTouchMode(isCancelable);
        view.setOnKeyListener(isCancelable ? (v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && isShowing()) {
                dismiss();
                return true;
            }
            return false;
        } : null);
        if (dialog != null) {
            dialog.setCancelable(isCancelable);
        }
    }

    public void show() {
        show(null);
    }

    public void show(View v) {
        clickView = v;
        if (dialog != null) {
            dialog.show();
            return;
        }
        if (isShowing() || decorView == null) {
            return;
        }
        // The panel is added and removed at once, without the library's slide-in and slide-out
        // animations.
        decorView.addView(rootView);
        rootView.requestFocus();
    }

    public boolean isShowing() {
        if (dialog != null) {
            return dialog.isShowing();
        }
        return rootView.getParent() != null;
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            return;
        }
        if (rootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    /** The dialog the picker shows in, or null when it is not a dialog. */
    public Dialog getDialog() {
        return dialog;
    }

    /** The picker's panel (its layout and the option list), laid out in a FrameLayout. */
    public ViewGroup getDialogContainerLayout() {
        return contentContainer;
    }

    public boolean isDialog() {
        return options.isDialog;
    }
}
