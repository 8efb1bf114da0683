/*
 * Bottom recording menu. It owns the record, next and delete buttons from its own layout, and
 * receives the progress layout plus the activity's close, back and upload views through setters.
 * Recording itself is delegated to a RecordButtonController. The setters only store references.
 * setTouchMode then creates the controller, gives it the readiness interceptor and, when a session
 * provider is set, its session, and attaches it to the record button. Pause and resume calls made
 * before the controller exists do nothing. Next and delete clicks are handled here and set button
 * visibility from the controller's recorded time.
 */
package com.torvivik.android.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.torvivik.android.R;
import com.torvivik.android.util.EventTracker;
import com.torvivik.android.ui.dialog.MessageDialog;

public class RecordMenuView extends RelativeLayout implements View.OnClickListener{
    private RecordProgressLayout progressLayout;
    private ImageView recordBtn;

    private ImageView closeBtn;
    private ImageView backBtn;
    private ViewGroup uploadBtn;

    private ImageView nextBtn;
    private ImageView deleteBtn;

    private boolean touchMode = false;

    private SessionProvider callback;
    private Readiness interceptor;

    private RecordButtonController controller;

    private MessageDialog dialog;

    public RecordMenuView(Context context) {
        super(context);
    }

    public RecordMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecordMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Each call builds a new controller, so the interceptor and session provider should already be
     * set. If the progress layout is not yet set, nothing happens and the controller stays null.
     * Only one listener stays on the record button, so touch and click never both reach the
     * controller.
     */
    public void setTouchMode(boolean touchMode) {
        this.touchMode = touchMode;
        if(progressLayout != null) {
            controller = new RecordButtonController(progressLayout, recordBtn,
                    nextBtn, deleteBtn, closeBtn, backBtn, uploadBtn);
            controller.setInterceptor(interceptor);
            if(callback != null) {
                controller.setRecordSession(callback.getSession());
            }
            if(touchMode) {
                recordBtn.setOnTouchListener(controller);
                recordBtn.setOnClickListener(null);
            } else {
                recordBtn.setOnTouchListener(null);
                recordBtn.setOnClickListener(controller);
            }
        }
    }


    public void setProgressVisible(boolean visible) {
        // INVISIBLE rather than GONE keeps the progress area's space while it is hidden.
        if(visible) {
            progressLayout.setVisibility(View.VISIBLE);
        } else {
            progressLayout.setVisibility(View.INVISIBLE);
        }
    }

    public void pauseRecording(){
        if(controller != null){
            controller.pause();
        }
    }

    public void resumeRecording(){
        if(controller != null){
            controller.resume();
        }
    }

    @Override
    public void onClick(View v){
        if(v == nextBtn){
            EventTracker.getInstance().track("host_record_video_next_step");
            controller.nextStep();
            // The next button hides itself once the controller has taken the next step.
            nextBtn.setVisibility(View.GONE);
        } else if(v == deleteBtn && getContext() instanceof AppCompatActivity){
            dialog = MessageDialog.newInstance(
                    ((AppCompatActivity)getContext()).getSupportFragmentManager(),
                    true, false,
                    getContext().getString(2131820946), getContext().getString(2131820947),
                    getContext().getString(2131820909), getContext().getString(2131820742),true);
            dialog.show();
            dialog.setCancelListener(view -> {
                dialog.dismiss();
            });
            dialog.setCloseListener(view -> {
                dialog.dismiss();
            });
            dialog.setOkListener(view -> {
                EventTracker.getInstance().track("host_record_video_delete");
                dialog.dismiss();
                controller.deleteLastPart();
                // The recorded time left after dropping the last part decides the buttons. Any
                // time above 0 keeps delete and close visible. 0 returns the screen to its start
                // state, with back and upload shown and the progress bar gone. Next appears only
                // above 5000, so 6000 shows it and 5000 does not.
                int progress = controller.getRecordedTime();
                if(progress > 0) {
                    deleteBtn.setVisibility(View.VISIBLE);
                    closeBtn.setVisibility(View.VISIBLE);
                } else {
                    deleteBtn.setVisibility(View.GONE);
                    closeBtn.setVisibility(View.GONE);
                    progressLayout.setVisibility(GONE);
                    backBtn.setVisibility(View.VISIBLE);
                    uploadBtn.setVisibility(View.VISIBLE);
                }
                if(progress > 5000.0F) {
                    nextBtn.setVisibility(View.VISIBLE);
                } else {
                    nextBtn.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        recordBtn = findViewById(R.id.record_btn);
        nextBtn = findViewById(R.id.next_step);
        deleteBtn = findViewById(R.id.record_delete);
        // Next and delete start hidden until recording produces something to act on.
        nextBtn.setVisibility(View.GONE);
        deleteBtn.setVisibility(View.GONE);
        nextBtn.setOnClickListener(this);
        deleteBtn.setOnClickListener(this);
    }

    public void setBackBtn(ImageView backBtn) {
        this.backBtn = backBtn;
    }

    /**
     * May be called before or after setTouchMode. If a controller already exists, it receives the
     * new session at once.
     */
    public void setBottomViewCallBack(SessionProvider callback) {
        this.callback = callback;
        if(callback!= null && controller != null){
            controller.setRecordSession(callback.getSession());
        }
    }

    public void setCloseBtn(ImageView closeBtn) {
        this.closeBtn = closeBtn;
    }

    public void setRecordInterceptor(Readiness interceptor) {
        this.interceptor = interceptor;
    }

    public void setRecordProgressBarLayout(RecordProgressLayout recordProgressBarLayout) {
        this.progressLayout = recordProgressBarLayout;
    }

    public void setUploadBtn(ViewGroup uploadBtn) {
        this.uploadBtn = uploadBtn;
    }
}
