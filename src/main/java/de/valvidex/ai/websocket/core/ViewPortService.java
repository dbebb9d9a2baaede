/*
 * Sizes an image to fill a share of a window while keeping its aspect ratio and a margin on both
 * axes. calculateViewPort starts at an 85% area share, and calculate lowers it by 0.05 per
 * recursive step until both margins exceed 20, returning width and height as a Tuple.
 */
package de.valvidex.ai.websocket.core;

import org.msgpack.jackson.dataformat.Tuple;

public class ViewPortService {

  public static final double maxAreaRatio = 0.85;
  public static final double minMarginH = 20;
  public static final double minMarginW = 20;

  private Tuple<Double, Double> calculate(double windowWidth, double windowHeight, int imageWidth,
      int imageHeight,
      double areaRatio, double targetRatio) {
    // Ends the recursion; (0, 0) means no share gave enough margin.
    if (areaRatio <= 0) {
      return new Tuple<>(0.0, 0.0);
    }
    // Scales so that the part's area equals areaRatio times the window area. For example, window
    // 1000x800 and image 400x300 give targetRatio 0.15 and factor sqrt(0.85/0.15)≈2.38, so the
    // part is ≈952x714 with margins ≈24 and ≈43, which is accepted.
    double factor = calculateUnit(areaRatio, targetRatio);
    double partWidth = factor * imageWidth;
    double partHeight = factor * imageHeight;

    if (isGoodEnough(windowWidth, windowHeight, partWidth, partHeight)) {
      return new Tuple<>(partWidth, partHeight);
    } else {
      return calculate(windowWidth, windowHeight, imageWidth, imageHeight, areaRatio - 0.05,
          targetRatio);
    }
  }

  private double calculateUnit(double windowArea, double picArea) {
    return Math.sqrt(windowArea / picArea);
  }

  public Tuple<Double, Double> calculateViewPort(double windowWidth, double windowHeight,
      int imageWidth, int imageHeight) {
    double windowRatio = (imageWidth * imageHeight) / (windowWidth * windowHeight);
    return calculate(windowWidth, windowHeight, imageWidth, imageHeight, maxAreaRatio,
        windowRatio);
  }

  private boolean isGoodEnough(double windowWidth, double windowHeight, double innerWidth,
      double innerHeight) {
    return (((windowWidth - innerWidth) / 2 > minMarginW) && ((windowHeight - innerHeight) / 2
        > minMarginH));
  }

}
