/*
 * Single-method listener that is told when the value under a string key changes.
 */
package com.talsazo.hrd.base;

public interface ValueListener {

    void onValueChanged(String key, Object value);
}
