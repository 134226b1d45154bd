/*
 * Callbacks the drawer raises for back navigation, sign-in and sign-out.
 */
package com.melratia.trojanscanner.drawer;

public interface DrawerEventListener {
    void onBackPressed();

    void onSignIn();

    void onSignOut();
}
