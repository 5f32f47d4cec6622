/*
 * Two independent static helpers: one appends four axis-aligned segments to a Compose path, the
 * other turns an integer code into a name string.
 */
package org.bson;

import androidx.compose.ui.graphics.vector.PathBuilder;

public final class UuidRepresentationHelper {

    /**
     * Draws absolute moves to y then x, then relative moves by dy then dx. From (0,0), y=2, x=3,
     * dy=1, dx=-1 passes (0,2), (3,2), (3,3) and ends at (2,3).
     */
    public static void addAxisAlignedLines(final PathBuilder pathBuilder, final float y, final float x, final float dy,
                                    final float dx) {
        pathBuilder.verticalLineTo(y);
        pathBuilder.horizontalLineTo(x);
        pathBuilder.verticalLineToRelative(dy);
        pathBuilder.horizontalLineToRelative(dx);
    }

    // Maps a 1-based UuidRepresentation index to its constant name.
    public static String stringValueOf(int value) {
        switch (value) {
            case 1: return "UNSPECIFIED";
            case 2: return "STANDARD";
            case 3: return "C_SHARP_LEGACY";
            case 4: return "JAVA_LEGACY";
            case 5: return "PYTHON_LEGACY";
            // Any value outside 1 to 5, including 0 and negatives, yields the four-letter text
            // "null", not a null reference.
            default: return "null";
        }
    }

}
