/*
 * The two stabilization modes a caller can choose between.
 */
package app.stabilization;

public enum StabilizationMode { ON, PREVIEW }
