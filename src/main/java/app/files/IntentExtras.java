/*
 * Reads the EXTRA_STREAM Uri from an intent through the class-typed getParcelableExtra overload.
 */
package app.files;

import android.content.Intent;
import android.net.Uri;

public abstract class IntentExtras {
    public static Uri getStreamUri(Intent intent) {
        return intent.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class);
    }
}
