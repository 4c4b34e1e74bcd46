/*
 * Combines Android dead keys with the following key through KeyCharacterMap, keeping the accent
 * that is waiting for a base character in pendingDeadKey. The same field also serves as a plain
 * integer result holder, returned by getLocalVersion, while getRemoteVersion always returns 0.
 */
package app.session;

import android.content.Context;
import android.view.KeyCharacterMap;

import modules.VersionSource;

public final class DeadKeyComposer implements VersionSource {

    public int pendingDeadKey;

    public DeadKeyComposer() {
        pendingDeadKey = 0;
    }

    public DeadKeyComposer(int x) {
        pendingDeadKey = x;
    }

    public Character composeChar(int keyCode) {
        int unicodeChar = keyCode;
        int accent = pendingDeadKey;

        // A combining-accent code is masked to the bare accent and becomes the new pending accent,
        // merged with any accent already pending.
        if ((keyCode & KeyCharacterMap.COMBINING_ACCENT) != 0) {
            keyCode &= KeyCharacterMap.COMBINING_ACCENT_MASK;
            accent = accent != 0 ? KeyCharacterMap.getDeadChar(accent, keyCode) : keyCode;
        } else if (accent != 0) {
            accent = KeyCharacterMap.getDeadChar(accent, keyCode);

            // A positive composed result replaces the key's character; either way the pending
            // accent is cleared, so a failed combination yields the plain key.
            if (accent > 0) {
                unicodeChar = accent;
            }
            accent = 0;
        }

        pendingDeadKey = accent;

        return (char) unicodeChar;
    }

    @Override
    public int getRemoteVersion(Context context, String name, boolean flag) {
        return 0;
    }

    @Override
    public int getLocalVersion(Context context, String name) {
        return pendingDeadKey;
    }
}
