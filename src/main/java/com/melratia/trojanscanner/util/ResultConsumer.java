/*
 * Generic callback receiving one result; TaskRunner passes one to each submitted task.
 */
package com.melratia.trojanscanner.util;

public interface ResultConsumer<T> {
    void accept(T result);
}
