package com.belribex.anycam;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.support.v4.app.Fragment;

import java.util.Locale;

public final class LifecycleHelper {

    public static final Locale LOCALE_PRIMARY = Locale.SIMPLIFIED_CHINESE;
    public static final Locale LOCALE_SECONDARY = Locale.TRADITIONAL_CHINESE;
    public static final Locale LOCALE_TERTIARY = Locale.ENGLISH;

    private static LocaleConfig localeConfig = new LocaleConfig(new Locale[]{LOCALE_PRIMARY});

    public interface LifecycleListener {
    }

    public static final class LocaleConfig {
        final Locale[] locales;

        public LocaleConfig(Locale[] locales) {
            this.locales = locales;
        }
    }

    public static void setLocaleConfig(LocaleConfig config) {
        localeConfig = config;
    }

    public static void init(Application application) {
        applyLocale(application);
    }

    public static void onConfigurationChanged(Context context, Configuration newConfig) {
        applyLocale(context);
    }

    public static void register(LifecycleListener listener) {
        applyLocale(listener instanceof Fragment ? ((Fragment) listener).getActivity() : (Context) listener);
    }

    public static void resume(LifecycleListener listener) {
        register(listener);
    }

    public static Locale getLocale(Context context) {
        Locale system = Resources.getSystem().getConfiguration().locale;
        Locale sameLanguage = null;
        for (Locale locale : localeConfig.locales) {
            if (locale.getLanguage().equals(system.getLanguage())) {
                if (locale.getCountry().equals(system.getCountry())) {
                    return locale;
                }
                if (sameLanguage == null) {
                    sameLanguage = locale;
                }
            }
        }
        return sameLanguage != null ? sameLanguage : localeConfig.locales[0];
    }

    private static void applyLocale(Context context) {
        if (context == null) {
            return;
        }
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        Locale locale = getLocale(context);
        if (!locale.equals(configuration.locale)) {
            configuration.setLocale(locale);
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
    }
}
