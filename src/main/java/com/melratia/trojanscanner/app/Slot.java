/*
 * Empty marker interface with no members; ReceiverHolder implements it.
 */
package com.melratia.trojanscanner.app;

interface Slot {
}
