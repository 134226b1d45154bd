/*
 * Empty package-private marker interface that declares no members.
 */
package com.melratia.trojanscanner.parser;

interface ParseMarker {
}
