/*
 * Callback interface delivering a single IdLookup result to its implementer.
 */
package com.melratia.trojanscanner.util;

import app.tasks.IdLookup;

public interface ResultListener {
    void onResult(IdLookup result);
}
