/*
 * Checks the language overview opened from the settings screen. With English as the default locale
 * and Spanish as the translation language, it follows the settings row's intent into
 * LanguageSettingActivity, checks both language names, and checks that the interface row opens the
 * LanguageClickActivity list.
 */
package com.torvivik.android.ui.me.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.torvivik.android.R;
import com.torvivik.android.ServerSession;
import com.torvivik.android.util.LanguageSettings;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The language overview opened from settings names the translation and interface languages and
 * opens the interface language list.
 */
@RunWith(RobolectricTestRunner.class)
public class LanguageSettingActivityTest {

    @Test
    public void namesBothLanguagesAndOpensTheInterfaceList() throws Exception {
        ServerSession.signIn("5551395");
        // The names are checked as English words, so the default locale is fixed to English before
        // any screen is created.
        Locale.setDefault(Locale.ENGLISH);
        LanguageSettings settings = LanguageSettings.getInstance(RuntimeEnvironment.getApplication());
        // The translation language is set before the screens open, so the overview shows "Spanish"
        // for it on first load.
        settings.setTranslateLanguage("es");
        ActivityController<SettingActivity> settingScreen = Robolectric.buildActivity(SettingActivity.class).setup();
        ActivityController<LanguageSettingActivity> controller = null;
        try {
            settingScreen.get().findViewById(R.id.setting_language).performClick();
            Intent opened = shadowOf(settingScreen.get()).getNextStartedActivity();
            // The overview is built from the exact intent the settings row started, so any extras
            // that row adds reach the activity.
            controller = Robolectric.buildActivity(LanguageSettingActivity.class, opened).setup();
            LanguageSettingActivity overview = controller.get();

            assertEquals("Spanish", ((TextView) overview.findViewById(R.id.tv_language_name)).getText().toString());
            // The interface language row follows the English default locale set above.
            assertEquals("English", ((TextView) overview.findViewById(R.id.tv_language_code)).getText().toString());
            overview.findViewById(R.id.cl_interface).performClick();
            assertEquals(LanguageClickActivity.class.getName(),
                    shadowOf(overview).getNextStartedActivity().getComponent().getClassName());
        } finally {
            // controller is still null if the settings click or the build threw, so it is only
            // destroyed when it was made.
            if (controller != null) {
                controller.destroy();
            }
            settingScreen.destroy();
            // The translation language set for this test is cleared so it does not carry into
            // other tests.
            settings.setTranslateLanguage("");
        }
    }
}
