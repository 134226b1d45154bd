/*
 * Narrows the base controller so that the registered view is a FrameLayout.
 */
package com.melratia.trojanscanner.fragment.controller;

import android.widget.FrameLayout;

public interface IFragmentsController extends IBaseController<FrameLayout> {
}
