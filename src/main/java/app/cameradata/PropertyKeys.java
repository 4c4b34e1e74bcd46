package app.cameradata;

/** The companion of CameraProperties. */
public final class PropertyKeys {
}
