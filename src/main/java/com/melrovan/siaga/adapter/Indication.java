/*
 * Pairs a drawable resource id with the label text for one indication item.
 */
package com.melrovan.siaga.adapter;

public class Indication {

    public int iconResId;
    public String label;

    public Indication(final int iconResId, final String label) {
        this.iconResId = iconResId;
        this.label = label;
    }

}
