/*
 * Wraps a GeneralSecurityException as unchecked, for code that declares no checked exceptions.
 */
package app.exceptions;

import java.security.GeneralSecurityException;

public final class UncheckedSecurityException extends RuntimeException {
    public UncheckedSecurityException(GeneralSecurityException cause) {
        super(cause);
    }
}
