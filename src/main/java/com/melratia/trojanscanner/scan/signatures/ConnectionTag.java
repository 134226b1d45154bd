/*
 * Memberless marker interface, implemented by SecureUrlConnector.
 */
package com.melratia.trojanscanner.scan.signatures;

interface ConnectionTag {
}
