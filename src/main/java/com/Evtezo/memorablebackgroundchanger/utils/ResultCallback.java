/*
 * Callback receiving one untyped result; callers may pass null, as the pulse helper does.
 */
package com.Evtezo.memorablebackgroundchanger.utils;

public interface ResultCallback {
    void onResult(final Object resultState);
}
