/*
 * Receives the result string that DialogBuilder.complete reports.
 */
package com.melrovan.popup;

public interface ActionListener {
    void OnPopUpCompleted(String value);
}
