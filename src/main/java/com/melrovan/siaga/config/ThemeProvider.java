/*
 * Builds three dialog themes with the popup library's ThemeBuilder once, when the class loads, and
 * hands out those same builder objects through getters on one shared instance. The default and
 * light themes draw on the hex colour strings held in the static fields, while the alert theme
 * uses its own literal colours for title and buttons. Callers reach a theme through getInstance
 * followed by one of the three getters, and every call returns the same object.
 */
package com.melrovan.siaga.config;

import com.melrovan.popup.ThemeBuilder;
import com.melrovan.siaga.R;

public class ThemeProvider {


    /**
     * These colour fields sit above instance on purpose: static fields initialise in textual
     * order, so moving instance above them would run buildThemes while they are still null.
     */
    private static String primaryColor = "#3B5C94";
    private static String blackColor = "#000000";
    private static String transparentColor = "#00000000";
    private static String accentColor = "#3B5C94";


    /**
     * Created eagerly during class initialisation; the constructor builds every theme, so each
     * getter already has a ready builder on the first call.
     */
    public static ThemeProvider instance = new ThemeProvider();

    ThemeBuilder defaultTheme;
    ThemeBuilder alertTheme;
    ThemeBuilder lightTheme;

    private ThemeProvider() {
        buildThemes();
    }

    public static ThemeProvider getInstance() {
        return instance;
    }

    private void buildThemes() {
        defaultTheme = new ThemeBuilder()
                .setTitleColor(primaryColor)
                .setDescriptionColor(blackColor)
                .setTitleColor(primaryColor)
                .setCloseIconColor(primaryColor)
                .setNoBackgroundColor(transparentColor)
                .setYesBackgroundColor(primaryColor).setOkBackgroundColor(primaryColor)
                .setYesFocusBackgroundColor(accentColor).setOkFocusBackgroundColor(accentColor)
                .setNoIconColor(accentColor)
                .setNoTextColor(accentColor)
                .setProgressColor(accentColor)
                .setCloseIconColor(primaryColor)
                .setOkImage(R.drawable.siaga_ok_icon)
                .setErrorImage(R.drawable.siaga_error_icon)
                .setWarningImage(R.drawable.siaga_warning_icon)
                .self();

        // Unlike the other two themes, this one sets no close-icon, focus, no-button background,
        // no-icon or progress colour, leaving each as a new ThemeBuilder has it.
        alertTheme = new ThemeBuilder()
                .setTitleColor("#1d2a8c")
                .setDescriptionColor(blackColor)
                .setYesBackgroundColor("#FB3B38").setOkBackgroundColor("#FB3B38")
                .setNoTextColor("#FBFFFF")
                .setOkImage(R.drawable.siaga_ok_icon)
                .setErrorImage(R.drawable.siaga_error_icon)
                .setWarningImage(R.drawable.siaga_warning_icon)
                .self();

        // Same settings as defaultTheme except that no progress colour is set.
        lightTheme = new ThemeBuilder()
                .setTitleColor(primaryColor)
                .setDescriptionColor(blackColor)
                .setTitleColor(primaryColor)
                .setCloseIconColor(primaryColor)
                .setNoBackgroundColor(transparentColor)
                .setYesBackgroundColor(primaryColor).setOkBackgroundColor(primaryColor)
                .setYesFocusBackgroundColor(accentColor).setOkFocusBackgroundColor(accentColor)
                .setNoIconColor(accentColor)
                .setNoTextColor(accentColor)
                .setCloseIconColor(primaryColor)
                .setOkImage(R.drawable.siaga_ok_icon)
                .setErrorImage(R.drawable.siaga_error_icon)
                .setWarningImage(R.drawable.siaga_warning_icon)
                .self();
    }

    public ThemeBuilder getDefaultTheme() {
        return defaultTheme;
    }

    public ThemeBuilder getAlertTheme() {
        return alertTheme;
    }

    public ThemeBuilder getLightTheme() {
        return lightTheme;
    }
}
