/*
 * Eagerly created singleton holding a settable selection index, a char array, a label array and a
 * counts array.
 */
package com.melrovan.siaga.util;

public class SelectionRegistry {

    static SelectionRegistry instance = new SelectionRegistry();

    private int selection = 0;

    char[] symbols = new char[]{};
    String[] labels = new String[]{"","","","","","","","","","",""};
    /**
     * Takes its length from labels, so both hold eleven entries, with every count starting at
     * zero.
     */
    int[] counts = new int[labels.length];

    private SelectionRegistry() {

    }

    public static SelectionRegistry getInstance() {
        return instance;
    }

    public void setSelection(int selection) {
        this.selection = selection;
    }

}
