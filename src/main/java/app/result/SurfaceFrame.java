/*
 * Immutable holder for a surface, its size and a transform matrix, compared and hashed across all
 * three fields. The constructor takes the surface and size as typed Android objects but stores
 * them as Object.
 */
package app.result;

import android.util.Size;
import android.view.Surface;

import java.io.Serializable;

import app.util.Equality;

public final class SurfaceFrame implements Serializable {
    public final Object surface;
    public final Object size;
    public final float[] transformMatrix;

    /**
     * transformMatrix must be a float array; anything else throws ClassCastException in the
     * constructor.
     */
    public SurfaceFrame(Surface surface, Size size, Object transformMatrix) { this.surface = surface; this.size = size; this.transformMatrix = (float[]) transformMatrix; }

    @Override
    public final boolean equals(Object other) { if (this != other) { if (other instanceof SurfaceFrame) { SurfaceFrame frame = (SurfaceFrame) other; return Equality.areEqual(this.surface, frame.surface) && Equality.areEqual(this.size, frame.size) && this.transformMatrix.equals(frame.transformMatrix); } return false; } return true; }

    @Override
    public final int hashCode() { Object obj = this.surface; int hashCode = (obj == null ? 0 : obj.hashCode()) * 31; Object obj2 = this.size; return ((hashCode + (obj2 != null ? obj2.hashCode() : 0)) * 31) + this.transformMatrix.hashCode(); }

    @Override
    public final String toString() { return "(" + this.surface + ", " + this.size + ", " + this.transformMatrix + ")"; } }
