/*
 * Records that finish() was called before handing off to the platform, so isFinished reports true
 * from that call onward.
 */
package com.cloud.im.res;

import androidx.appcompat.app.AppCompatActivity;

/**
 * finish感知
 */
public class FinishAwareActivity extends AppCompatActivity {

    /** 是否已关闭 */
    private boolean finished;

    @Override
    public void finish() {
        finished = true;
        super.finish();
    }

    /** 是否已关闭 */
    public boolean isFinished() {
        return finished;
    }
}
