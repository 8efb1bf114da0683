/*
 * Checks the profile editor's two entries against the test server. The first test sets a known
 * first name on the server and hosts MeFragment in a bare FragmentActivity so the Me tab fills
 * MeInfo. It then opens the editor, follows its started intent into the name editor, and waits for
 * both the editor's label and the server profile to show the new name. The second test follows the
 * other entry into the about editor and checks its saved text on the server. Each next screen is
 * built from the intent the previous one started, and every built screen is destroyed in finally.
 */
package com.torvivik.android.ui.me.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.torvivik.android.R;
import com.torvivik.android.ServerSession;
import com.torvivik.android.ui.home.MeFragment;
import com.torvivik.android.ui.me.bean.MeInfo;
import com.torvivik.android.ui.register.activity.RegisterFirstNameActivity;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The profile editor opened from the Me tab shows the user's name; a name typed in its name editor is shown and saved
 * to the server, and its about-me entry opens the about editor, whose text is saved to the server.
 */
@RunWith(RobolectricTestRunner.class)
public class MeEditorActivityTest {

    @Test
    public void editedNameIsShownAndSavedOnTheServer() throws Exception {
        ServerSession session = ServerSession.signIn("5551391");
        session.call("updateInfo", "firstName", "Ines");
        // MeInfo is a shared singleton, so it is reset after the server update to drop values left
        // by earlier tests; it is reset again in finally for the tests that follow.
        MeInfo.getInstance().reset();
        ActivityController<FragmentActivity> home = Robolectric.buildActivity(FragmentActivity.class).setup();
        MeFragment me = new MeFragment();
        home.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, me).commitNow();
        // An email in MeInfo shows the Me tab has finished loading the profile, and only then is
        // the editor opened.
        ServerSession.await(() -> MeInfo.getInstance().getEmail() != null);
        // The Me tab's avatar opens the editor with this intent once the tab has filled MeInfo.
        ActivityController<MeEditorActivity> editor = Robolectric.buildActivity(MeEditorActivity.class,
                new Intent(home.get(), MeEditorActivity.class)).setup();
        ActivityController<RegisterFirstNameActivity> nameEditor = null;
        try {
            assertEquals("Ines", ((TextView) editor.get().findViewById(R.id.name_text)).getText().toString());
            // Here the clicked view is me_editor_upload_layout, and the test expects it to start
            // RegisterFirstNameActivity.
            editor.get().findViewById(R.id.me_editor_upload_layout).performClick();
            // Robolectric records started activities instead of launching them, so the intent is
            // taken from the shadow and used to build the name editor by hand.
            Intent next = shadowOf(editor.get()).getNextStartedActivity();
            assertEquals(RegisterFirstNameActivity.class.getName(), next.getComponent().getClassName());
            nameEditor = Robolectric.buildActivity(RegisterFirstNameActivity.class, next).setup();

            ((EditText) nameEditor.get().findViewById(R.id.et_first_name)).setText("Selma");
            nameEditor.get().findViewById(R.id.btn_next).performClick();

            // The editor screen is still alive while the name editor saves, so the new name must
            // reach its label; the server side is polled separately because the save finishes
            // asynchronously.
            TextView name = editor.get().findViewById(R.id.name_text);
            ServerSession.await(() -> "Selma".contentEquals(name.getText()));
            ServerSession.await(() -> {
                // refreshUser throws IOException, which the lambda cannot throw, so the exception
                // is rethrown as an AssertionError that fails the test.
                try {
                    return "Selma".equals(session.refreshUser().get("nickname").getAsString());
                } catch (java.io.IOException e) {
                    throw new AssertionError(e);
                }
            });
        } finally {
            // nameEditor is still null if an assertion failed before it was built, so only screens
            // that exist are destroyed.
            if (nameEditor != null) {
                nameEditor.destroy();
            }
            editor.destroy();
            home.destroy();
            MeInfo.getInstance().reset();
        }
    }

    @Test
    public void aboutMeEntrySavesTheTextOnTheServer() throws Exception {
        ServerSession session = ServerSession.signIn("5557155");
        ActivityController<MeEditorActivity> editor = Robolectric.buildActivity(MeEditorActivity.class).setup();
        ActivityController<MeEditextActivity> aboutEditor = null;
        try {
            // Here the clicked view is me_editor_name_layout, and the test expects it to start
            // MeEditextActivity.
            editor.get().findViewById(R.id.me_editor_name_layout).performClick();
            Intent next = shadowOf(editor.get()).getNextStartedActivity();
            assertEquals(MeEditextActivity.class.getName(), next.getComponent().getClassName());
            aboutEditor = Robolectric.buildActivity(MeEditextActivity.class, next).setup();

            ((EditText) aboutEditor.get().findViewById(R.id.et_content)).setText("I like hiking");
            aboutEditor.get().findViewById(R.id.tv_save).performClick();
            // The about text is read from the server only after the about editor finishes, which
            // marks the save as done.
            ServerSession.await(aboutEditor.get()::isFinishing);
            assertEquals("I like hiking", session.refreshUser().get("about").getAsString());
        } finally {
            if (aboutEditor != null) {
                aboutEditor.destroy();
            }
            editor.destroy();
        }
    }
}
