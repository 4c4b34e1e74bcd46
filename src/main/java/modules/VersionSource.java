/*
 * Reports the remote and local versions of a named module for a context.
 */
package modules;

import android.content.Context;

public interface VersionSource {
    int getRemoteVersion(Context context, String name, boolean flag);

    int getLocalVersion(Context context, String name);
}
