package com.fenletix.android.sensors.data;

import androidx.compose.ui.graphics.vector.PathBuilder;

public final class CoordinatesUtility {
    /**
     * Returns the whole builder text, not only the appended part: a builder holding "x", given 3
     * and "px", yields "x3px".
     */
    public static String appendIntAndString(StringBuilder sb, int i, String str) {
        sb.append(i);
        sb.append(str);
        return sb.toString();
    }

    /**
     * Draws an absolute line to (x, y), moves dy vertically from there, then closes the subpath.
     * From any point, with (4, 2) and dy = 3, it reaches (4, 5) before closing.
     */
    public static void addLineAndCloseRelative(PathBuilder pathBuilder, float x, float y, float dy) {
        pathBuilder.lineTo(x, y);
        pathBuilder.verticalLineToRelative(dy);
        pathBuilder.close();
    }

    /**
     * Mixes absolute and relative moves and leaves the path open. From (1, 1) with 5, 3, 1, 1 it
     * traces (1, 5), (4, 5), (4, 1), (1, 1).
     */
    public static void addRectanglePath(PathBuilder pathBuilder, float y1, float dx, float y2, float x) {
        pathBuilder.verticalLineTo(y1);
        pathBuilder.horizontalLineToRelative(dx);
        pathBuilder.verticalLineTo(y2);
        pathBuilder.horizontalLineTo(x);
    }

    /**
     * Only 1 and 2 are mapped. Every other value, including 0, yields the literal text "null", not
     * a null reference.
     */
    public static String stringValueOf(int i) {
        if (i == 1) {
            return "LATITUDE";
        }
        return i == 2 ? "LONGITUDE" : "null";
    }
}
