package com.melratia.trojanscanner.scan.signatures;

/**
 * Marker interface with no members; TransferSession implements it.
 */
interface TransferGuard {
}
