/*
 * One deferred call on a TransferListener, such as a ListenerDispatch replay.
 */
package com.melratia.trojanscanner.scan.signatures;

interface ListenerAction { void dispatch(TransferListener listener); }
