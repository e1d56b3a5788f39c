/*
 * Callback interface taking a single int whose meaning the caller sets.
 */
package com.mivorio.dev518376.app501044;

/**
 * Receives an int value, such as the adapter position of a tapped grid cell.
 */
public interface IntValueListener {
    void onValueChanged(int value);
}
