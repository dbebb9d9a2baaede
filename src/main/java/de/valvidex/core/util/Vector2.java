/*
 * Holds a two-component float point in an array, read through getX and getY.
 */
package de.valvidex.core.util;

public class Vector2 {
    public float[] coords;

    public Vector2(float x, float y) {
        coords = new float[]{x, y};
    }

    public float getX() {
        return coords[0];
    }

    public float getY() {
        return coords[1];
    }
}
