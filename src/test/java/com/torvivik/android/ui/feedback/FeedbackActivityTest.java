/*
 * Drives the order feedback form, opened with an orderID extra. The images are 20 KB files written
 * to the cache dir and handed back through the picker result that an add-image slot starts, which
 * begins the upload. The tests then watch that slot's progress bar, status mark and path field.
 * One test runs the whole form until the activity finishes. Another checks that an upload ending
 * after a second slot is tapped stays in slot one. The last checks that picking the problem type
 * after the text fields enables Submit.
 */
package com.torvivik.android.ui.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torvivik.android.R;
import com.torvivik.android.ServerSession;
import com.torvivik.android.imagepicker.bean.ImageItem;
import com.torvivik.android.imagepicker.ui.ImageGridActivity;

import java.io.File;
import java.time.Duration;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * Order feedback: a picked image is uploaded to the server as a multipart file, and the form is
 * sent once a problem type (picked from the drop-down), a text and a valid email are given.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    @Test
    public void uploadsThePickedImageAndSubmitsTheForm() throws Exception {
        ServerSession.signIn("5551309");
        Intent start = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), FeedbackActivity.class)
                .putExtra("orderID", "order-1");
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class, start).setup().get();

        File image = new File(activity.getCacheDir(), "shot.jpg");
        byte[] bytes = new byte[20 * 1024];
        // A fixed seed of 1 makes the file's 20 KB content the same on every run.
        new Random(1).nextBytes(bytes);
        try (FileOutputStream out = new FileOutputStream(image)) {
            out.write(bytes);
        }
        activity.findViewById(R.id.addImg1).performClick();
        ShadowActivity shadow = shadowOf(activity);
        // The tap starts the picker for a result; its intent is kept so the result can be
        // delivered against that same request.
        Intent picker = shadow.getNextStartedActivityForResult().intent;
        assertEquals(ImageGridActivity.class.getName(), picker.getComponent().getClassName());
        ArrayList<ImageItem> picked = new ArrayList<>();
        picked.add(new ImageItem(image.getPath()));
        // receiveResult hands the activity the picked list as if the picker had returned it; 1004
        // is passed in the result-code position, with the list under extra_result_items.
        shadow.receiveResult(picker, 1004, new Intent().putExtra("extra_result_items", picked));

        View status = activity.findViewById(R.id.iv_status1);
        // The upload counts as done when the status mark is visible and the slot's progress bar is
        // gone.
        ServerSession.await(() -> status.getVisibility() == View.VISIBLE
                && activity.findViewById(R.id.pb_upload1).getVisibility() == View.GONE);
        // The success tick goes away after a second; a failure mark would stay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        // After 1,100 ms of looper time the mark is expected gone, which tells a success tick from
        // a failure mark that would stay.
        assertEquals(View.GONE, status.getVisibility());

        activity.findViewById(R.id.layout_problem_type).performClick();
        PopupWindow types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ListView) types.getContentView().findViewById(R.id.list_item)).performItemClick(null, 4, 4);
        assertEquals(activity.getString(R.string.other), ((TextView) activity.findViewById(R.id.tv_problem_type)).getText().toString());
        ((EditText) activity.findViewById(R.id.et_content)).setText("The gems never arrived");
        ((EditText) activity.findViewById(R.id.et_email)).setText("me@example.com");
        activity.findViewById(R.id.iv_submit).performClick();

        // Finishing the activity is the test's sign that the submit went through.
        ServerSession.await(activity::isFinishing);
        assertTrue(activity.isFinishing());
    }

    /** An image still uploading when another slot is tapped keeps its path and marks in its own slot. */
    @Test
    public void uploadEndingAfterAnotherSlotIsTappedStaysInItsSlot() throws Exception {
        ServerSession.signIn("5557803");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), FeedbackActivity.class)
                .putExtra("orderID", "order-3");
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class, start).setup().get();
        File image = new File(activity.getCacheDir(), "first.jpg");
        byte[] bytes = new byte[20 * 1024];
        new Random(2).nextBytes(bytes);
        try (FileOutputStream out = new FileOutputStream(image)) {
            out.write(bytes);
        }
        activity.findViewById(R.id.addImg1).performClick();
        ShadowActivity shadow = shadowOf(activity);
        Intent picker = shadow.getNextStartedActivityForResult().intent;
        ArrayList<ImageItem> picked = new ArrayList<>();
        picked.add(new ImageItem(image.getPath()));
        shadow.receiveResult(picker, 1004, new Intent().putExtra("extra_result_items", picked));
        // the second slot's picker opens while the first image is on its way
        activity.findViewById(R.id.addImg2).performClick();

        // Slot one's progress bar going away marks the end of its upload, which finishes after the
        // second slot's picker was opened.
        ServerSession.await(() -> activity.findViewById(R.id.pb_upload1).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_status1).getVisibility());
        // path1 holds the first image, and path2 stays null because no result was ever delivered
        // to the second slot's picker.
        assertFalse(TextUtils.isEmpty(activity.path1));
        assertNull(activity.path2);
    }

    /** Text and email given before the problem type is picked: picking it enables Submit, which sends the form. */
    @Test
    public void pickingTheTypeLastEnablesSubmit() throws Exception {
        ServerSession.signIn("5551422");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), FeedbackActivity.class)
                .putExtra("orderID", "order-2");
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class, start).setup().get();

        ((EditText) activity.findViewById(R.id.et_content)).setText("The game never started");
        ((EditText) activity.findViewById(R.id.et_email)).setText("late@example.com");
        activity.findViewById(R.id.layout_problem_type).performClick();
        PopupWindow types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ListView) types.getContentView().findViewById(R.id.list_item)).performItemClick(null, 1, 1);

        View submit = activity.findViewById(R.id.iv_submit);
        // Submit is checked with no wait after the pick, so the pick itself must enable it.
        assertTrue(submit.isEnabled());
        submit.performClick();
        ServerSession.await(activity::isFinishing);
    }
}
