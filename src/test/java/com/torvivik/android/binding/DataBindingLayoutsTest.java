/*
 * Scans the layout sources on disk for files tagged for data binding and inflates each one through
 * the R.layout id that reflection finds by file name. It then binds the root view with
 * DataBindingUtil, which goes through the app's generated binding mapper. Failures are collected
 * instead of thrown at once, so a single run lists every layout that does not bind.
 */
package com.torvivik.android.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.torvivik.android.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataBindingLayoutsTest {

    /** Every data-bound layout inflates and binds through DataBindingUtil to its binding class. */
    @Test
    public void everyDataBoundLayoutBindsThroughTheMapper() throws Exception {
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        LayoutInflater inflater = LayoutInflater.from(context);
        List<String> failures = new ArrayList<>();
        int bound = 0;
        for (File file : new File("src/main/res/layout").listFiles()) {
            String xml = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            // Only files whose XML carries a layout/ tag are bound; any other file is skipped and
            // not counted.
            if (!xml.contains("android:tag=\"layout/")) {
                continue;
            }
            String name = file.getName().replace(".xml", "");
            try {
                // A missing R.layout field raises NoSuchFieldException, which is checked and so is
                // not caught below; it ends the test at once instead of being collected.
                View root = inflater.inflate(R.layout.class.getField(name).getInt(null), null, false);
                ViewDataBinding binding = DataBindingUtil.bind(root);
                assertEquals(root, binding.getRoot());
                bound++;
            } catch (RuntimeException e) {
                failures.add(name + ": " + e);
            }
        }
        assertTrue(String.join("\n", failures), failures.isEmpty());
        // Keeps the test from passing when no tagged layout was bound at all.
        assertTrue(bound > 0);
    }
}
