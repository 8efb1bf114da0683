/*
 * Static screen opened from the task list; it only sets up the toolbar and a close button that
 * finishes it.
 */
package com.torvivik.android.ui.anchortask;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.torvivik.android.R;
import com.torvivik.android.binding.AnchorTaskRulesBinding;
import com.torvivik.android.base.BaseActivity;

public class AnchorTaskRulesActivity extends BaseActivity<AnchorTaskRulesBinding> {
    /**
     * Adds FLAG_ACTIVITY_NEW_TASK only for a non-Activity context, as Android requires when
     * starting from one.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, AnchorTaskRulesActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Nothing to release when stopped.
     */
    @Override
    protected void onStopView() {

    }

    @Override
    protected void initViews() {
        initToolbar();
        binding.closeButton.setOnClickListener(view -> finish());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_anchor_task_rules;
    }
}
