/*
 * Shows a bottom-sheet text box with a send button. The draft text and its mention tags live in
 * static fields, so they outlive each dialog instance and can be appended through addMentionTag
 * before a dialog is built. The constructor restores that draft into the field, and a text watcher
 * keeps it in sync, deleting a trailing mention as a whole when text is removed from the end.
 * Sending hands the text and a copy of the tags to the InputCallback, then clears the shared
 * draft. setContentView, called from the constructor, wires the sheet behavior and dismiss
 * handling and schedules the keyboard; show expands the sheet.
 */
package com.cloud.im.ui.widget.liveinput;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.List;

import javax.validation.constraints.NotNull;

import com.cloud.im.model.live.AtUinInfo;
import com.cloud.im.res.IdRes;
import com.cloud.im.res.LayoutRes;

/**
 * 底部输入编辑框
 */
public class IMLiveEditDialog extends  BottomSheetDialog{
    // 输入框和发送按钮
    private EditText inputText;
    private ImageView sendButton;
    // 行为
    private BottomSheetBehavior sheetBehavior;
    // 最后输入文字的长度
    private int lastInputLength;
    // 最后输入的文字，用于对比是否需要删除@
    private String lastInputText = "";
    // 键盘管理类
    private InputMethodManager inputMethodManager;
    // 编辑文案
    private static String sharedText = "";
    // 编辑标签
    private static List<AtUinInfo> sharedMentionTags = new ArrayList<>();

    private InputCallback inputCallback;

    public IMLiveEditDialog(@NonNull Context context, int theme,boolean statusBarColor) {
        super(context, theme);
        Window window = getWindow();
        if (window != null) {
            // 键盘弹出时调整布局
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE |WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            // A transparent background and no dimming leave the screen behind the sheet visible as
            // it is.
            window.setBackgroundDrawableResource(android.R.color.transparent);
            //设置相关属性
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            if (statusBarColor && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // 设置透明状态栏
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }

        //设置布局
        View root = View.inflate(context, LayoutRes.im_live_input_edit, null);
        setContentView(root);

        inputText = root.findViewById(IdRes.input);
        sendButton = root.findViewById(IdRes.send);

        // 点击隐藏键盘并关闭弹出框
        root.setOnClickListener(new View.OnClickListener() {
            // Taps on the root view hide the keyboard and close the dialog; the draft stays in the
            // static fields for the next dialog.
            @Override
            public void onClick(View view) {
                hideKeyboard();
                dismiss();
            }
        });

        // Restores the draft left by any earlier dialog and puts the cursor at its end.
        inputText.setText(sharedText);
        inputText.setSelection(sharedText.length());

        inputText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Snapshot of the text before each change, compared against the new text in
                // afterTextChanged.
                lastInputLength = s.length();
                lastInputText = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // 长度减小时若末尾是mention，则整体删除
                if (editable.length() < lastInputLength && sharedMentionTags.size() > 0
                        && lastInputText.startsWith(editable.toString())) {
                    // Acts only when the text got shorter, tags exist and the new text is a prefix
                    // of the old, meaning characters were removed from the end. Only the newest
                    // tag is checked. Example: old text "hi @Tom" with newest tag text "@Tom";
                    // deleting "m" leaves "hi @To", so the tag is dropped and the text becomes "hi
                    // ".
                    AtUinInfo atUinInfo = sharedMentionTags.get(sharedMentionTags.size() - 1);
                    if (lastInputText.endsWith(atUinInfo.text)) {
                        sharedMentionTags.remove(atUinInfo);
                        sharedText = lastInputText.substring(0, lastInputText.length() - atUinInfo.text.length());
                        // setText re-enters this watcher, and its nested pass normally stores the
                        // shortened text and notifies the callback, so the outer pass returns
                        // without repeating that.
                        inputText.setText(sharedText);
                        inputText.setSelection(sharedText.length());
                        return;
                    }
                }
                // Every other edit becomes the new shared draft; the callback is skipped when the
                // field is empty.
                sharedText = editable.toString();
                if (inputCallback != null && !TextUtils.isEmpty(editable)) {
                    inputCallback.onTextChanged(editable.toString());
                }
            }
        });

        // 发送按钮点击
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (inputCallback != null) {
                    // A copy is sent so that clearing the shared tags next cannot change the list
                    // the callback received.
                    inputCallback.onSendText(inputText.getText().toString(), new ArrayList<>(sharedMentionTags));
                    // 清空临时数据
                    sharedMentionTags.clear();
                    // The tags are already empty when setText fires the watcher, so that pass
                    // skips mention deletion and just stores the empty draft.
                    sharedText = "";
                    inputText.setText(sharedText);
                    hideKeyboard();
                }
                // The dialog closes even without a callback, in which case the draft is kept.
                dismiss();
            }
        });
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        setupBottomSheet(view);
        // Every dismissal collapses the sheet and hides the keyboard, and hiding the keyboard also
        // tells the callback that the input is no longer visible.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (sheetBehavior != null) {
                    sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
                hideKeyboard();
            }
        });
        // 获取焦点
        new Handler().postDelayed(new Runnable() {
            // The 50 ms delay lets the constructor finish assigning inputText before showKeyboard
            // uses it.
            @Override
            public void run() {
                showKeyboard();
            }
        }, 50);
    }

    @Override
    public void show() {
        super.show();
        // sheetBehavior comes from setupBottomSheet; expanding opens the sheet fully instead of at
        // its peek height.
        sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyboard() {
        // The input service is fetched on first use and kept for later calls.
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        // Focus is cleared and the keyboard hidden only while the service is active, but the
        // callback hears false in every case.
        if (inputMethodManager.isActive()) {
            inputText.clearFocus();
            inputMethodManager.hideSoftInputFromWindow(inputText.getWindowToken(), 0);
        }
        if (inputCallback != null) {
            inputCallback.onVisibilityChanged(false);
        }
    }

    /**
     * 显示键盘
     */
    public void showKeyboard() {
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        // Focus is requested first so that showSoftInput targets this field.
        inputText.requestFocus();
        inputMethodManager.showSoftInput(inputText, 0);
    }

    /**
     * 设置相应回调
     *
     * @param callback 取值回调
     */
    public void setInputCallback(InputCallback callback) {
        this.inputCallback = callback;
    }

    /**
     * 添加一个艾特张三
     *
     * @param tag 艾特信息
     */
    public static void addMentionTag(@NotNull AtUinInfo tag) {
        // Only the static tag list and draft change, and no open field is updated, so the tag text
        // appears when a dialog is next built. Example: draft "hi " plus tag text "@Tom" gives "hi
        // @Tom".
        sharedMentionTags.add(tag);
        sharedText = String.format("%s%s", sharedText, tag.text);
    }

    /**
     * 配置底部弹窗行为
     *
     * @param rootView 页面视图
     */
    private void setupBottomSheet(View rootView) {
        // The content view's parent is the sheet container; the cast expects its layout params to
        // come from a CoordinatorLayout that carries the BottomSheetBehavior.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        parent.setBackgroundColor(getContext().getResources().getColor(android.R.color.transparent));
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) parent.getLayoutParams();
        sheetBehavior = (BottomSheetBehavior) layoutParams.getBehavior();//获取 behavior
        // Without a behavior, no state callback is added and sheetBehavior stays null.
        if (sheetBehavior == null) {
            return;
        }
        sheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {//设置 bottomSheet 状态改变监听
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Dragging the sheet fully away dismisses the dialog and resets the state to
                // collapsed.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    dismiss();
                    sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);//设置为收起
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });
    }
}
