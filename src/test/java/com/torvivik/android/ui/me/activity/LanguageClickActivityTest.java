/*
 * Checks the interface language picker. It filters the list by typing in the search box, picks the
 * single match through the adapter's click listener, confirms in a ButtonDialog, and then checks
 * the app's configuration locale, the saved language label and the restart of HomeActivity. The
 * finally block writes the English settings back to every store the pick changed.
 */
package com.torvivik.android.ui.me.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torvivik.android.R;
import com.torvivik.android.ui.dialog.ButtonDialog;
import com.torvivik.android.ui.home.activity.HomeActivity;
import com.torvivik.android.ui.me.bean.IndexedItem;
import com.torvivik.android.util.LanguageSettings;
import com.torvivik.android.util.LocaleUtils;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The interface language: a confirmed pick becomes the app's locale and home opens again. */
@RunWith(RobolectricTestRunner.class)
public class LanguageClickActivityTest {

    @Test
    public void confirmedLanguageBecomesTheAppLocale() {
        ActivityController<LanguageClickActivity> controller =
                Robolectric.buildActivity(LanguageClickActivity.class).setup();
        // The settings object is obtained before the try, so the finally block can always restore
        // it.
        LanguageSettings settings = LanguageSettings.getInstance(RuntimeEnvironment.getApplication());
        try {
            LanguageClickActivity activity = controller.get();
            RecyclerView list = activity.findViewById(R.id.rv_language);
            @SuppressWarnings("unchecked")
            BaseQuickAdapter<IndexedItem, ?> adapter = (BaseQuickAdapter<IndexedItem, ?>) list.getAdapter();

            ((EditText) activity.findViewById(R.id.et_search)).setText("espa");
            // The filter applies as soon as the text changes, so the list holds exactly one entry
            // right after typing.
            assertEquals(1, adapter.getData().size());
            // Calling the adapter's listener directly, with a null view, picks position 0 without
            // laying the list out.
            adapter.getOnItemClickListener().onItemClick(adapter, null, 0);
            // Idling runs the transaction that adds the confirmation dialog, so the lookup below
            // finds it.
            shadowOf(Looper.getMainLooper()).idle();
            ButtonDialog dialog = (ButtonDialog) activity.getSupportFragmentManager().getFragments().stream()
                    .filter(f -> f instanceof ButtonDialog).findFirst().get();
            dialog.getView().findViewById(R.id.u).performClick();

            Locale appLocale = RuntimeEnvironment.getApplication().getResources().getConfiguration().getLocales().get(0);
            // The confirmed pick changes the application's resource configuration, not just this
            // activity's, so its first locale must be Spanish (Spain).
            assertEquals(new Locale("es", "ES"), appLocale);
            assertEquals("Español", LocaleUtils.getLanguageCode(activity));
            // Confirming starts HomeActivity, the screen that opens again with the new locale.
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        } finally {
            controller.destroy();
            // The pick was saved in LanguageSettings, in the locale and through LocaleUtils. All
            // three are written back to index 10 and English so other tests in the same process do
            // not start in Spanish.
            settings.saveLanguageSelect(10);
            settings.setLocale(Locale.ENGLISH);
            LocaleUtils.saveLanguageIndex(RuntimeEnvironment.getApplication(), 10);
        }
    }
}
