/*
 * Stores a quadrilateral as four corner points in one flat array and converts it from a Polygon or
 * Corners and back. Scaling and translation return new quads and never change the receiver. The
 * bounding-box getters sort copies of the x or y values and truncate to int. Width, height, the
 * bounds check and translation are all built on those getters.
 */
package de.valvidex.core.util;

import de.valvidex.ai.websocket.Corners;

import java.util.Arrays;

/**
 * Represents a quadrilateral defined by 4 corner points (8 coordinates).
 */
public class CornerQuad {

    public float[] coords; // [x1, y1, x2, y2, x3, y3, x4, y4]

    public CornerQuad(float x1, float y1, float x2, float y2,
                      float x3, float y3, float x4, float y4) {
        this.coords = new float[]{x1, y1, x2, y2, x3, y3, x4, y4};
    }

    /**
     * Only the first four points are read and their z is dropped. A null point becomes
     * Vector3.zero(), so the array always has eight values.
     */
    public CornerQuad(Polygon polygon) {
        Vector3 v1 = polygon.getPoint(0);
        Vector3 v2 = polygon.getPoint(1);
        Vector3 v3 = polygon.getPoint(2);
        Vector3 v4 = polygon.getPoint(3);

        if (v1 == null) v1 = Vector3.zero();
        if (v2 == null) v2 = Vector3.zero();
        if (v3 == null) v3 = Vector3.zero();
        if (v4 == null) v4 = Vector3.zero();

        this.coords = new float[]{
                v1.getX(), v1.getY(),
                v2.getX(), v2.getY(),
                v3.getX(), v3.getY(),
                v4.getX(), v4.getY()
        };
    }

    public static CornerQuad fromCorners(Corners corners) {
        // Narrows each double coordinate to float, so very precise values lose digits.
        float x1 = (float) corners.getX1();
        float y1 = (float) corners.getY1();
        float x2 = (float) corners.getX2();
        float y2 = (float) corners.getY2();
        float x3 = (float) corners.getX3();
        float y3 = (float) corners.getY3();
        float x4 = (float) corners.getX4();
        float y4 = (float) corners.getY4();

        return new CornerQuad(x1, y1, x2, y2, x3, y3, x4, y4);
    }

    public Corners toCorners() {
        return new Corners(coords[0], coords[1], coords[2], coords[3],
                coords[4], coords[5], coords[6], coords[7]);
    }

    /**
     * Scales about the origin, not the centre: factor 0.5 turns (200, 100) into (100, 50).
     */
    public CornerQuad scale(float factor) {
        float x1 = coords[0] * factor;
        float x2 = coords[2] * factor;
        float x3 = coords[4] * factor;
        float x4 = coords[6] * factor;

        float y1 = coords[1] * factor;
        float y2 = coords[3] * factor;
        float y3 = coords[5] * factor;
        float y4 = coords[7] * factor;

        return new CornerQuad(x1, y1, x2, y2, x3, y3, x4, y4);
    }

    /**
     * Scales x and y independently: factors 2 and 3 map (10, 10) to (20, 30).
     */
    public CornerQuad scaleXY(float scaleX, float scaleY) {
        float x1 = coords[0] * scaleX;
        float x2 = coords[2] * scaleX;
        float x3 = coords[4] * scaleX;
        float x4 = coords[6] * scaleX;

        float y1 = coords[1] * scaleY;
        float y2 = coords[3] * scaleY;
        float y3 = coords[5] * scaleY;
        float y4 = coords[7] * scaleY;

        return new CornerQuad(x1, y1, x2, y2, x3, y3, x4, y4);
    }

    /**
     * Edges count as inside, and the extremes are truncated first. With right 100, a max x of
     * 100.9 becomes 100 and is not outside.
     */
    public boolean isOutsideBounds(int left, int top, int right, int bottom) {
        int minX = getMinX();
        int minY = getMinY();
        int maxX = getMaxX();
        int maxY = getMaxY();

        return minX < left || minY < top || maxX > right || maxY > bottom;
    }

    public int getMinX() {
        float[] xValues = new float[]{coords[0], coords[2], coords[4], coords[6]};
        Arrays.sort(xValues);
        // The cast truncates toward zero, so 3.7 gives 3 and -0.5 gives 0.
        return (int) xValues[0];
    }

    public int getMinY() {
        float[] yValues = new float[]{coords[1], coords[3], coords[5], coords[7]};
        Arrays.sort(yValues);
        return (int) yValues[0];
    }

    public int getMaxX() {
        float[] xValues = new float[]{coords[0], coords[2], coords[4], coords[6]};
        Arrays.sort(xValues);
        return (int) xValues[xValues.length - 1];
    }

    public int getMaxY() {
        float[] yValues = new float[]{coords[1], coords[3], coords[5], coords[7]};
        Arrays.sort(yValues);
        return (int) yValues[yValues.length - 1];
    }

    /**
     * Both extremes are truncated before subtracting: min x 10.9 and max x 50.2 give 50 - 10 = 40.
     */
    public int getWidth() {
        return getMaxX() - getMinX();
    }

    public int getHeight() {
        return getMaxY() - getMinY();
    }

    public CornerQuad translateToOrigin() {
        // The offset is the truncated minimum. A min x of 10.6 shifts by 10 and leaves 0.6, while
        // -3.4 shifts by -3 and leaves -0.4.
        float offsetX = getMinX();
        float offsetY = getMinY();

        float x1 = coords[0] - offsetX;
        float x2 = coords[2] - offsetX;
        float x3 = coords[4] - offsetX;
        float x4 = coords[6] - offsetX;

        float y1 = coords[1] - offsetY;
        float y2 = coords[3] - offsetY;
        float y3 = coords[5] - offsetY;
        float y4 = coords[7] - offsetY;

        return new CornerQuad(x1, y1, x2, y2, x3, y3, x4, y4);
    }

    public void logCoordinates() {
        String point1 = "x1: " + (int) coords[0] + " | y1: " + (int) coords[1];
        String point2 = "x2: " + (int) coords[2] + " | y2: " + (int) coords[3];
        String point3 = "x3: " + (int) coords[4] + " | y3: " + (int) coords[5];
        String point4 = "x4: " + (int) coords[6] + " | y4: " + (int) coords[7];
    }
}
