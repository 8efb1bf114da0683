/*
 * Checks that typing into the translation language search narrows the language list, and that the
 * language picked from it is stored once the screen pauses. The test drives the activity through
 * Robolectric and reads the list adapter's data directly. It fires the adapter's own item-click
 * listener for the only remaining row, then pauses the controller before reading the stored code
 * from LanguageSettings.
 */
package com.torvivik.android.ui.me.activity;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torvivik.android.R;
import com.torvivik.android.ui.me.bean.IndexedItem;
import com.torvivik.android.util.LanguageSettings;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The translation language: the search narrows the list and the picked language is kept on leaving. */
@RunWith(RobolectricTestRunner.class)
public class LanguageTranslateActivityTest {

    @Test
    public void searchedAndPickedLanguageIsSaved() {
        // The default locale is pinned to English so the list labels, and the "Spanish" match for
        // "span", come out in English on any machine.
        Locale.setDefault(Locale.ENGLISH);
        ActivityController<LanguageTranslateActivity> controller =
                Robolectric.buildActivity(LanguageTranslateActivity.class).setup();
        LanguageTranslateActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.rv_language);
        @SuppressWarnings("unchecked")
        BaseQuickAdapter<IndexedItem, ?> adapter = (BaseQuickAdapter<IndexedItem, ?>) list.getAdapter();

        ((EditText) activity.findViewById(R.id.et_search)).setText("span");
        assertEquals(1, adapter.getData().size());
        assertEquals("Spanish", adapter.getData().get(0).label);

        adapter.getOnItemClickListener().onItemClick(adapter, null, 0);
        // The stored translation language is read only after pause, so the assertion relies on the
        // pick having been saved by the time the screen leaves the foreground.
        controller.pause();
        assertEquals("es", LanguageSettings.getInstance(activity).getTranslateLanguage());
    }
}
