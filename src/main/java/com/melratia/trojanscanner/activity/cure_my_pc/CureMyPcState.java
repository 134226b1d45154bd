/*
 * Three states in declaration order, with ordinals 0 to 2 and no data.
 */
package com.melratia.trojanscanner.activity.cure_my_pc;

public enum CureMyPcState {
    FIRST_STATE,
    SECOND_STATE,
    THIRD_STATE
}
