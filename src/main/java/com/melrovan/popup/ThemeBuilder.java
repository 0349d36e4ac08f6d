/*
 * Holds the colours and image resource ids that a DialogBuilder reads when its build() runs.
 * Colour setters take strings, convert them with Color.parseColor and return the same instance
 * through self() for chaining. Image setters store resource ids as given. DialogBuilder keeps a
 * reference to this object rather than a copy, so changes show up at its next build().
 */
package com.melrovan.popup;

import android.graphics.Color;

@SuppressWarnings("unused")
public class ThemeBuilder {

    /**
     * Colours are packed ARGB ints, the form that Color.parseColor returns and the view setters
     * take.
     */
    private int closeIconColor = 0xFFC42D2D;
    private int titleColor = 0xFFC42D2D;
    private int descriptionColor = 0xFF000000;
    private int yesBackgroundColor = 0xFFC42D2D;
    private int yesFocusBackgroundColor = 0xFFE58585;
    private int yesTextColor = 0xFFffffff;
    private int noBackgroundColor = 0xFF000000;
    private int noFocusBackgroundColor = 0xFFE58585;
    private int noTextColor = 0xFFC42D2D;
    private int okBackgroundColor = 0xFFC42D2D;
    private int okFocusBackgroundColor = 0xFFE58585;
    private int okTextColor = 0xFFffffff;
    private int progressColor = 0xFFC42D2D;
    /**
     * -1 means no custom image, and DialogBuilder.applyImage then uses its bundled drawable; any
     * other value is passed to setImageResource as a drawable id.
     */
    private int okImage = -1;
    private int warningImage = -1;
    private int errorImage = -1;
    private int timerImage = -1;
    private int yesIconColor = 0xFFFFFFFF;
    private int noIconColor = Color.BLUE;
    private int okIconColor = 0xFFFFFFFF;

    public int getCloseIconColor() {
        return closeIconColor;
    }

    public ThemeBuilder setCloseIconColor(String closeIconColor) {
        // Color.parseColor accepts forms such as "#RRGGBB" and "#AARRGGBB" and fills in an opaque
        // alpha for the short form, so "#336699" is stored as 0xFF336699. An unparsable string
        // throws IllegalArgumentException before the assignment, which leaves the old colour in
        // place.
        this.closeIconColor = Color.parseColor(closeIconColor);
        return self();
    }

    public int getTitleColor() {
        return titleColor;
    }

    public ThemeBuilder setTitleColor(String titleColor) {
        // Used only when DialogBuilder has a title to show.
        this.titleColor = Color.parseColor(titleColor);
        return self();
    }

    public int getDescriptionColor() {
        return descriptionColor;
    }

    public ThemeBuilder setDescriptionColor(String descriptionColor) {
        // Applied only when a description is set.
        this.descriptionColor = Color.parseColor(descriptionColor);
        return self();
    }

    public int getYesBackgroundColor() {
        return yesBackgroundColor;
    }

    public ThemeBuilder setYesBackgroundColor(String yesBackgroundColor) {
        this.yesBackgroundColor = Color.parseColor(yesBackgroundColor);
        return self();
    }

    public int getYesFocusBackgroundColor() {
        return yesFocusBackgroundColor;
    }

    public ThemeBuilder setYesFocusBackgroundColor(String yesFocusBackgroundColor) {
        this.yesFocusBackgroundColor = Color.parseColor(yesFocusBackgroundColor);
        return self();
    }

    public int getYesTextColor() {
        return yesTextColor;
    }

    public ThemeBuilder setNoBackgroundColor(String noBackgroundColor) {
        this.noBackgroundColor = Color.parseColor(noBackgroundColor);
        return self();
    }

    public int getNoBackgroundColor() {
        return noBackgroundColor;
    }

    public ThemeBuilder setNoTextColor(String noTextColor) {
        this.noTextColor = Color.parseColor(noTextColor);
        return self();
    }

    public int getNoFocusBackgroundColor() {
        return noFocusBackgroundColor;
    }

    public ThemeBuilder setNoFocusBackgroundColor(String noFocusBackgroundColor) {
        this.noFocusBackgroundColor = Color.parseColor(noFocusBackgroundColor);
        return self();
    }

    public int getNoTextColor() {
        return noTextColor;
    }

    public ThemeBuilder setOkFocusBackgroundColor(String okFocusBackgroundColor) {
        this.okFocusBackgroundColor = Color.parseColor(okFocusBackgroundColor);
        return self();
    }

    public int getOkBackgroundColor() {
        return okBackgroundColor;
    }

    public ThemeBuilder setOkBackgroundColor(String okBackgroundColor) {
        this.okBackgroundColor = Color.parseColor(okBackgroundColor);
        return self();
    }

    public int getOkTextColor() {
        return okTextColor;
    }

    public ThemeBuilder setNoIconColor(String noIconColor) {
        // Used as the No button's icon colour only when a No icon is set.
        this.noIconColor = Color.parseColor(noIconColor);
        return self();
    }

    public int getOkFocusBackgroundColor() {
        return okFocusBackgroundColor;
    }

    public int getProgressColor() {
        return progressColor;
    }

    public ThemeBuilder setProgressColor(String progressColor) {
        // Tints the countdown bar; read only when the counter is enabled.
        this.progressColor = Color.parseColor(progressColor);
        return self();
    }

    public int getOkImage() {
        return okImage;
    }

    public ThemeBuilder setOkImage(int okImage) {
        // Not validated here; passing -1 restores the bundled image.
        this.okImage = okImage;
        return self();
    }

    public int getErrorImage() {
        return errorImage;
    }

    public ThemeBuilder setErrorImage(int errorImage) {
        this.errorImage = errorImage;
        return self();
    }

    public int getWarningImage() {
        return warningImage;
    }

    public ThemeBuilder setWarningImage(int warningImage) {
        this.warningImage = warningImage;
        return self();
    }

    public int getTimerImage() {
        return timerImage;
    }

    public int getYesIconColor() {
        return yesIconColor;
    }

    public int getOkIconColor() {
        return okIconColor;
    }

    public int getNoIconColor() {
        return noIconColor;
    }

    public ThemeBuilder self() {
        // Every setter returns through this, so calls can be chained on one instance.
        return this;
    }
}
