/*
 * Returns a context whose resources use the locale from LocaleUtils, or the given context
 * unchanged when that locale is null.
 */
package app.context.support.core.wrap;

import android.content.Context;
import android.content.res.Configuration;

import com.torvivik.android.util.LocaleUtils;

import java.util.Locale;

/**
 * Gives a context the language chosen in the app's settings, for attachBaseContext.
 */
public final class ContextWrappers {

    private ContextWrappers() {
    }

    public static Context wrap(Context context) {
        Locale locale = LocaleUtils.getLocale(context);
        if (locale == null) {
            return context;
        }
        // The configuration is copied first, so setLocale does not touch the base context's own
        // configuration.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }
}
