/*
 * Declares an empty final class that has no members and no behavior.
 */
package com.uc.ump_video_plugin;

public final class EmptyPlaceholder {
}
