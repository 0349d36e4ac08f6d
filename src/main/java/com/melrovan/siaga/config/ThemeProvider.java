package com.melrovan.siaga.config;

import com.melrovan.ui.ThemeBuilder;
import com.melrovan.siaga.R;

/**
 * Eagerly built singleton. Every caller of a getter shares the same three built theme objects.
 */
public class ThemeProvider {


    /**
     * These colors are declared above instance so they are set before the constructor runs. Moving
     * instance above them would build themes with null colors.
     */
    private static String primaryColor = "#3B5C94";
    private static String blackColor = "#000000";
    private static String transparentColor = "#00000000";
    private static String accentColor = "#3B5C94";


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
                .headerColor(primaryColor)
                .textColor(blackColor)
                .titleColor(primaryColor)
                .iconColor(primaryColor)
                .backgroundColor(transparentColor)
                .buttonColor(primaryColor)
                .accentColor(accentColor)
                .linkColor(accentColor)
                .buttonTextColor(accentColor)
                .progressColor(accentColor)
                .borderColor(primaryColor)
                .successIcon(R.drawable.siaga_ok_icon)
                .errorIcon(R.drawable.siaga_error_icon)
                .warningIcon(R.drawable.siaga_warning_icon)
                .build();

        // Sets only the header, text and button colors plus the icons. Every other property keeps
        // whatever ThemeBuilder leaves by default.
        alertTheme = new ThemeBuilder()
                .headerColor("#1d2a8c")
                .textColor(blackColor)
                .buttonColor("#FB3B38")
                .buttonTextColor("#FBFFFF")
                .successIcon(R.drawable.siaga_ok_icon)
                .errorIcon(R.drawable.siaga_error_icon)
                .warningIcon(R.drawable.siaga_warning_icon)
                .build();

        // Identical to the default theme except that no progress color is set.
        lightTheme = new ThemeBuilder()
                .headerColor(primaryColor)
                .textColor(blackColor)
                .titleColor(primaryColor)
                .iconColor(primaryColor)
                .backgroundColor(transparentColor)
                .buttonColor(primaryColor)
                .accentColor(accentColor)
                .linkColor(accentColor)
                .buttonTextColor(accentColor)
                .borderColor(primaryColor)
                .successIcon(R.drawable.siaga_ok_icon)
                .errorIcon(R.drawable.siaga_error_icon)
                .warningIcon(R.drawable.siaga_warning_icon)
                .build();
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
