/*
 * Provides a data-bound dialog fragment base: a subclass supplies a layout id, the layout is
 * inflated into the public binding, and the dialog window is sized once the view exists. Showing
 * goes through showDialog, either directly with a fragment manager or through showNow with a
 * manager stored earlier by setHost. dismiss() routes to the guarded state-loss dismissal, and an
 * optional listener is told after each dismissal. Subclasses set cancelable, heightRatio and
 * useHeightRatio before the view is created.
 */
package com.torvivik.android.base;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.torvivik.android.R;
import com.torvivik.android.utils.ActivityUtils;
import com.torvivik.android.util.LogUtils;

public abstract class BaseDialogFragment<T extends ViewDataBinding> extends AppCompatDialogFragment {
    private static final String TAG = BaseDialogFragment.class.getSimpleName();

    public void setHost(FragmentManager host) {
        this.host = host;
    }

    public interface OnDismissListener {
        void onDismiss(DialogInterface dialog);
    }

    protected boolean cancelable = true;
    protected float heightRatio = 1f;
    protected boolean useHeightRatio = false;
    protected FragmentManager host;

    public T binding;
    private OnDismissListener dismissListener;


    /**
     * First removes this fragment in a separate transaction, then shows it again under the
     * getLogTag() tag. Any exception from either step, such as from a null manager when showNow
     * runs before setHost, is caught and only logged, so nothing is shown.
     */
    public void showDialog(FragmentManager fragmentManager) {
        try {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(this);
            transaction.commit();
            super.show(fragmentManager, getLogTag());
        } catch (Exception ex) {
            LogUtils.log("TAG", "========java.lang.IllegalStateException: Fragment already added:=========>>>1:");
        }
    }

    @Override
    public void dismiss() {
        // Routes through the guarded state-loss variant, so dismissing after the activity has
        // saved its state does not throw.
        dismissAllowingStateLoss();
    }

    @Override
    public void dismissAllowingStateLoss() {
        // Does nothing when detached, when ActivityUtils reports the activity from getActivity() as not
        // alive, or when there is no fragment manager. The dialog then stays shown.
        if (!isDetached() && ActivityUtils.isActivityAlive(getActivity()) && getFragmentManager() != null) {
            super.dismissAllowingStateLoss();
        }
    }

    public abstract int getLayoutId();

    public String getLogTag() {
        return TAG;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置不需要标题栏
        setStyle(AppCompatDialogFragment.STYLE_NO_TITLE, R.style.BaseDialogStyle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Outside touches cancel by default; onViewCreated applies the cancelable field after this
        // method has run.
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);
        return binding.getRoot();
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (this.dismissListener != null) {
            this.dismissListener.onDismiss(dialog);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Dialog dialog = getDialog();
        // adjustWindow calls getActivity(), so the fragment must be attached here; with a null
        // dialog the call does nothing.
        adjustWindow(dialog);
        setCancelable(cancelable);
    }


    /**
     * The activity this dialog is shown in; null while it is not attached.
     */
    public FragmentActivity getHostActivity() {
        return getActivity();
    }

    public boolean isDialogShowing() {
        return getDialog() != null && getDialog().isShowing();
    }

    public BaseDialogFragment showNow() {
        showDialog(host);
        return this;
    }

    /**
     * Returns this for chaining; passing null removes the listener, since onDismiss checks for
     * null.
     */
    public BaseDialogFragment setOnDismissListener(OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
        return this;
    }

    protected void configureWindow(@NonNull Window window) {

    }

    /**
     * Width is the screen width times getWidthRatio(), for example 1080 px at 0.75 gives 810. With
     * useHeightRatio the height is width times heightRatio (810 × 1.2 gives 972); otherwise it
     * wraps content. The configureWindow hook runs after these sizes are computed and before
     * setAttributes applies them. The decor padding is zeroed and the background is replaced with
     * an empty ColorDrawable.
     */
    public void adjustWindow(Dialog dialog) {
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

            Window dialogWindow = getDialog().getWindow();
            dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();

            int width = (int) (dm.widthPixels * getWidthRatio());
            lp.width = width;
            if (useHeightRatio) {
                lp.height = (int) (width * heightRatio);
            } else {
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            }
            configureWindow(dialogWindow);
            dialogWindow.setAttributes(lp);
            dialogWindow.setBackgroundDrawable(new ColorDrawable());
        }
    }

    protected float getWidthRatio() {
        return 0.75f;
    }

}
