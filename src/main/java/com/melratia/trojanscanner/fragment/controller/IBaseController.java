/*
 * Contract for controllers that are attached to an activity and a view of type T and then
 * released.
 */
package com.melratia.trojanscanner.fragment.controller;

import android.app.Activity;

public interface IBaseController<T> {

    void register(Activity activity, T view);

    void unregister();
}
