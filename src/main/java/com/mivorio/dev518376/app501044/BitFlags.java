/*
 * Tests whether the bit with value 8 is set in an int.
 */
package com.mivorio.dev518376.app501044;

public final class BitFlags {
    public static boolean isFlag8Set(int property) {
        return (property & 8) != 0;
    }
}
