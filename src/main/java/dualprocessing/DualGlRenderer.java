/*
 * Renderer subclass with texture ids for a primary input and a secondary input.
 */
package dualprocessing;

import processing.GlRenderer;

public final class DualGlRenderer extends GlRenderer {
    public int primaryTextureId;
    public int secondaryTextureId;
}
