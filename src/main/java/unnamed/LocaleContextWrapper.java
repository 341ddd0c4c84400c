package unnamed;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.os.LocaleList;

import com.melvivan.utils.LanguageUtils;

import java.util.Locale;

/**
 * Wraps a base context so that its resources use the app's chosen locale.
 */
public class LocaleContextWrapper extends ContextWrapper {

    public LocaleContextWrapper(Context base) {
        super(base);
    }

    /** The locale for one of the app's language codes ("cn", "tw", "ge", ...). */
    public static Locale toLocale(String language) {
        return LanguageUtils.getLanguageLocale(language);
    }

    /**
     * Returns a context whose configuration carries the locale. With setDefault the locale also
     * becomes the process default (the Application does this; screens don't).
     */
    public static ContextWrapper wrap(Context base, Locale locale, boolean setDefault) {
        if (locale == null) {
            return new LocaleContextWrapper(base);
        }
        if (setDefault) {
            Locale.setDefault(locale);
        }
        Configuration configuration = new Configuration(base.getResources().getConfiguration());
        configuration.setLocale(locale);
        configuration.setLocales(new LocaleList(locale));
        return new LocaleContextWrapper(base.createConfigurationContext(configuration));
    }
}
