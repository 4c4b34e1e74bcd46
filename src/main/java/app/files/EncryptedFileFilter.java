/*
 * Accepts only regular files whose name ends in .krypt0, in any letter case.
 */
package app.files;

import java.io.File;
import java.io.FileFilter;
import java.util.Locale;

public final class EncryptedFileFilter implements FileFilter {

    @Override
    public boolean accept(File pathname) {
        // Locale.ROOT keeps the case folding independent of the device language, so DATA.KRYPT0
        // matches.
        return pathname.isFile()
                && pathname.getName().toLowerCase(Locale.ROOT).endsWith(".krypt0");
    }
}
