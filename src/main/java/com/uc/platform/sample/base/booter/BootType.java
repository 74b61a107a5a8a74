/*
 * Lists the four boot kinds; isColdBoot is true only for COLD_NORMAL and COLD_THIRD.
 */
package com.uc.platform.sample.base.booter;

public enum BootType {
    COLD_NORMAL, COLD_THIRD, WARM_NORMAL, WARM_THIRD;

    public final boolean isColdBoot() {
        return ordinal() == COLD_THIRD.ordinal() ||
                ordinal() == COLD_NORMAL.ordinal();
    }

}
