/*
 * A mutable holder for a single float that callers read and write directly.
 */
package log;

/**
 * One zoom level of the repeating animation.
 */
public class ScaleLevel {

  public float scale;
}
