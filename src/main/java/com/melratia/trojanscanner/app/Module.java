/*
 * Empty marker interface with no members; AppModule implements it.
 */
package com.melratia.trojanscanner.app;

interface Module {
}
