/*
 * A mutable holder; AppConfig builds one per shape in its constructor.
 */
package model;

/**
 * A shape of the SHAPE tab: 0 points is a circle, n points a regular polygon with n corners.
 */
public class ShapeItem {

    public int points;

    public ShapeItem(int points) {
        this.points = points;
    }
}
