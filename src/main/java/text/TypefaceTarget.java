/*
 * Callback that receives one loaded Typeface through onTypeface.
 */
package text;

import android.graphics.Typeface;

/** Receives a loaded typeface. */
public interface TypefaceTarget {
    void onTypeface(Typeface typeface);
}
