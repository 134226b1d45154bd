/*
 * One listener event, applied by dispatch to a given ScanListener.
 */
package com.melratia.trojanscanner.processor;

import app.scan3.ScanListener;

interface ScanEventAction {
    void dispatch(ScanListener listener);
}
