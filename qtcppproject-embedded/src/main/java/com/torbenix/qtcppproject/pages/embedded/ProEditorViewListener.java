/*
 * Callback contract with two notifications: one passes an int type, the other takes no arguments.
 */
package com.torbenix.qtcppproject.pages.embedded;

public interface ProEditorViewListener {
    public void actionChanged(int type);
    public void changed();
}
