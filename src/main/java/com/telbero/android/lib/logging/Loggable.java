package com.telbero.android.lib.logging;

/**
 * Marker interface for classes that write to the log under their own tag.
 *
 */
public interface Loggable {
}
