/*
 * Mutable box for a Future, letting a task be registered before its Future exists.
 */
package com.melratia.trojanscanner.util;

import java.util.concurrent.Future;

public final class FutureHolder {
    public Future future;
}
