/*
 * A raw-typed HashMap subclass that declares no members of its own.
 */
package app.util;

import java.util.HashMap;

public final class StringMap
        extends HashMap {}
