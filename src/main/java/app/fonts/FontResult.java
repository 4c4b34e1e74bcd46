/*
 * Immutable pair of typeface and status; the typeface is meaningful only when status is 0.
 */
package app.fonts;

import android.graphics.Typeface;

/** A font request's outcome: status 0 with a typeface, or a failure status. */
public final class FontResult {
    public final Typeface typeface;
    public final int status;

    public FontResult(Typeface typeface, int status) {
        this.typeface = typeface;
        this.status = status;
    }
}
