/*
 * Single-method callback contract that takes no arguments and returns nothing, implemented by
 * listeners wanting dirtyChanged notifications.
 */
package com.torbenix.qtcppproject.pages.embedded;

public interface QrcTreeViewListener {
    void dirtyChanged();
}
