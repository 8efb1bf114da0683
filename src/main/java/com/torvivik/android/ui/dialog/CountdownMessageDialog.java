/*
 * Shows a full-screen message dialog with a title, HTML content, OK/cancel/close buttons and an
 * optional day/hour/minute/second countdown. newInstance packs every setting into the argument
 * Bundle, and onViewCreated reads them back, fills the views through updateViews and wires the
 * buttons to listeners the caller sets. The button lambdas read the listener fields at click time,
 * so setters can be called before or after the dialog is shown. When the countdown is shown,
 * startCountDown keeps a CountDownTimer in countDownTimer, and onDismiss cancels and clears it.
 */
package com.torvivik.android.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.torvivik.android.R;
import com.torvivik.android.base.BaseDialogFragment;
import com.torvivik.android.binding.CountdownMessageBinding;

public class CountdownMessageDialog extends BaseDialogFragment<CountdownMessageBinding> {
    private String title;
    private String content;
    private String cancelText;
    private String okText;
    /**
     * Countdown length in milliseconds, read from "LONG_TIME" and passed straight to
     * CountDownTimer.
     */
    private long longTime;
    private View.OnClickListener cancelListener;
    private View.OnClickListener okListener;
    private View.OnClickListener closeListener;
    /**
     * Set only by startCountDown, which runs only when showTime is true, so it stays null
     * otherwise; onDismiss cancels it and sets it back to null.
     */
    CountDownTimer countDownTimer;

    /**
     * Every value goes into the Bundle under a key that onViewCreated reads with the same
     * spelling, so the settings come back when the fragment is recreated. When touchClick is true
     * the dialog cannot be closed by back or by an outside tap; showClose only controls whether
     * the close button is visible.
     */
    public static CountdownMessageDialog newInstance(FragmentManager fragmentManager, boolean single, boolean touchClick, boolean showTime, long longTime,
                                                     String title, String content, String okText, String cancelText, boolean showClose) {
        CountdownMessageDialog messageDialog = new CountdownMessageDialog();
        Bundle args = new Bundle();
        args.putBoolean("SINGLE", single);
        args.putBoolean("TOUCH_CLICK", touchClick);
        args.putBoolean("SHOW_TIME", showTime);
        args.putString("TITLE", title);
        args.putString("CONTENT", content);
        args.putString("CANCEL_TEXT", cancelText);
        args.putString("OK_TEXT", okText);
        args.putBoolean("SHOW_CLOSE", showClose);
        args.putLong("LONG_TIME", longTime);
        messageDialog.setArguments(args);
        // Hands the manager to the base class; showDialog() later shows the dialog through host
        // without taking an argument.
        messageDialog.setHost(fragmentManager);
        return messageDialog;
    }

    public CountdownMessageDialog() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.App_Dialog_NoTitle);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The null check covers dialogs shown without a countdown; cancelling here stops onTick
        // and onFinish from writing into the binding after dismissal.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = getArguments();
        // With no arguments, nothing is filled in and no button is wired.
        if (arguments != null) {
            boolean single = arguments.getBoolean("SINGLE");
            boolean showTime = arguments.getBoolean("SHOW_TIME");
            title = arguments.getString("TITLE");
            content = arguments.getString("CONTENT");
            okText = arguments.getString("OK_TEXT");
            cancelText = arguments.getString("CANCEL_TEXT");
            longTime = arguments.getLong("LONG_TIME");
            boolean touchClick = arguments.getBoolean("TOUCH_CLICK");
            // setCancelable(false) and setCanceledOnTouchOutside(false) block the usual ways to
            // cancel. The key listener returns true only for KEYCODE_BACK, so back presses are
            // consumed while every other key passes through.
            if (touchClick) {
                setCancelable(false);
                getDialog().setCanceledOnTouchOutside(false);
                getDialog().setOnKeyListener((dialog, keyCode, event) -> {
                    return keyCode == KeyEvent.KEYCODE_BACK;
                });
            }
            // Must run after title, content, texts and longTime are read above, because it both
            // fills the views and starts the timer from longTime.
            updateViews(single, showTime);
            // None of the three button handlers dismisses the dialog, so the caller's listener has
            // to close it if that is wanted; with no listener a click does nothing.
            binding.okButton.setOnClickListener((v) -> {
                if (okListener != null) {
                    okListener.onClick(v);
                }
            });

            binding.cancelButton.setOnClickListener((v) -> {
                if (cancelListener != null) {
                    cancelListener.onClick(v);
                }
            });
            boolean showClose = arguments.getBoolean("SHOW_CLOSE");
            // INVISIBLE rather than GONE keeps the button's space in the layout, so the rest of
            // the dialog does not shift.
            binding.closeButton.setVisibility(showClose ? View.VISIBLE : View.INVISIBLE);
            binding.closeButton.setOnClickListener((v) -> {
                if (closeListener != null) {
                    closeListener.onClick(v);
                }
            });
        }
    }

    /**
     * Shows the dialog through the stored host instead of a manager passed by the caller.
     */
    @Override
    public BaseDialogFragment showNow() {
        showDialog();
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_countdown_massage;
    }


    public CountdownMessageDialog showDialog() {
        showDialog(host);
        return this;
    }

    public void setOkListener(View.OnClickListener okListener) {
        this.okListener = okListener;
    }

    public void setCancelListener(View.OnClickListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    /**
     * content must be non-null, because replace is called on it directly. The single parameter is
     * accepted but not read here.
     */
    public void updateViews(boolean single, boolean showTime) {
        if (showTime) {
            binding.countdownLayout.setVisibility(View.VISIBLE);
            // longTime was set in onViewCreated before this call; a second call starts another
            // timer and replaces the field.
            startCountDown(longTime);
        } else {
            binding.countdownLayout.setVisibility(View.GONE);
        }

        binding.titleText.setText(title);
        // Html.fromHtml treats raw newlines as plain whitespace, so they become <br> first; "a\nb"
        // becomes "a<br>b" and shows on two lines. The field itself is overwritten, and a second
        // pass finds no newlines left.
        content = content.replace("\n", "<br>");
        binding.contentText.setText(Html.fromHtml(content));
        binding.okButton.setText(okText);
        binding.cancelButton.setText(cancelText);
    }

    @Override
    public void adjustWindow(Dialog dialog) {
        // The window fills the screen in both directions, and the decor padding is zeroed so the
        // layout reaches the edges. configureWindow from the base class runs before the attributes
        // are applied.
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getHostActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            Window dialogWindow = getDialog().getWindow();
            dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();

            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            configureWindow(dialogWindow);
            dialogWindow.setAttributes(lp);
            // A ColorDrawable built with no color is transparent, so the default dialog frame does
            // not show behind the layout.
            dialogWindow.setBackgroundDrawable(new ColorDrawable());
        }
    }

    public void setCloseListener(View.OnClickListener closeListener) {
        this.closeListener = closeListener;
    }

    /**
     * Ticks come every 1000 ms, and onFinish sets all four fields to a plain 0. Each tick splits
     * the remaining time into whole days, hours, minutes and seconds.
     */
    public void startCountDown(long millisInFuture){
        //倒计时器，第一个参数是要计时的时间（毫秒），第二个参数是每次触发onTick的时间间隔

        countDownTimer = new CountDownTimer(millisInFuture, 1000) {
            @Override
            public void onFinish() {
                binding.finishedDayText.setText(String.valueOf(0));
                binding.hourText.setText(String.valueOf(0));
                binding.minuteText.setText(String.valueOf(0));
                binding.secondText.setText(String.valueOf(0));
            }
            @Override
            public void onTick(long millisUntilFinished) {
                // Skips view updates while the host activity is finishing.
                if(!getHostActivity().isFinishing()){
                    // Each unit is floored and then subtracted before the next one is computed;
                    // 90061000 ms gives day 1, leaving 3661000, then hour 1, leaving 61000, then
                    // min 1, leaving 1000, then s 1. Multiplying the int constants by a long day
                    // keeps the arithmetic in long.
                    long day = millisUntilFinished / 86400000;
                    millisUntilFinished = millisUntilFinished - 86400000 * day;
                    long hour = millisUntilFinished / 3600000;
                    millisUntilFinished = millisUntilFinished - 3600000 * hour;
                    long min = millisUntilFinished / 60000;
                    millisUntilFinished = millisUntilFinished - 60000 * min;
                    long s = millisUntilFinished / 1000;

                    // Values under 10 get a leading "0", so the fields show two digits; a count of
                    // 100 days or more simply shows three.
                    if(day < 10){
                        binding.dayText.setText("0"+String.valueOf(day));
                    }else{
                        binding.dayText.setText(String.valueOf(day));
                    }

                    if(hour < 10){
                        binding.hourText.setText("0"+String.valueOf(hour));
                    }else {
                        binding.hourText.setText(String.valueOf(hour));
                    }

                    if(min < 10){
                        binding.minuteText.setText("0"+String.valueOf(min));
                    }else{
                        binding.minuteText.setText(String.valueOf(min));
                    }

                    if(s < 10){
                        binding.secondText.setText("0"+String.valueOf(s));
                    }else{
                        binding.secondText.setText(String.valueOf(s));
                    }
                }
            }
        }.start();
    }
}
