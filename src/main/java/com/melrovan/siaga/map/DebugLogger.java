/*
 * Tags log messages with the simple class name of the object given to its constructor.
 */
package com.melrovan.siaga.map;

public class DebugLogger {

    public String tag = "";

    public DebugLogger(Object o) {
        this.tag = o.getClass().getSimpleName();
    }

    public void log(String message) {
    }
}
