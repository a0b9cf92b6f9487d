/*
 * Declares an empty package-private class that has no members.
 */
package com.quavilio.jcarnac2d.util;

class cgBTreeInteger$1
{
}
