/*
 * Nine screen identifiers, from home and menu through purchase and background.
 */
package com.melratia.trojanscanner.commerce.funnel;

public enum Screen {
    HOME,
    HOME_SPY_CHECK,
    MENU,
    SETTINGS,
    LINK,
    SCAN_COMPLETE,
    DATABASE,
    PURCHASE,
    BACKGROUND
}
