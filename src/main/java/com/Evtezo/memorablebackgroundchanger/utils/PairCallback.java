/*
 * Callback taking two untyped values that callers must cast themselves.
 */
package com.Evtezo.memorablebackgroundchanger.utils;

public interface PairCallback {
    void accept(final Object first,final Object second);

}
