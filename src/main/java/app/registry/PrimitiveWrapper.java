/*
 * Wraps a keyset, passed in as a ChannelDispatcher, into one primitive; failures come out as
 * GeneralSecurityException.
 */
package app.registry;

import app.core.ChannelDispatcher;

import java.security.GeneralSecurityException;

/** Turns a keyset handle into a primitive of one class; implemented by the library's caller. */
public interface PrimitiveWrapper {
    Object wrap(ChannelDispatcher keyset, RegistryCallback callback) throws GeneralSecurityException;
}
