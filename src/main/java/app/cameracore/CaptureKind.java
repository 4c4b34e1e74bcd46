/*
 * Separates preview streams from video capture streams when surfaces are configured.
 */
package app.cameracore;

public enum CaptureKind { PREVIEW, VIDEO_CAPTURE }
