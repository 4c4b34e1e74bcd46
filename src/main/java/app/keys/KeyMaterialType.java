/*
 * The kinds of key material that a KeyDataProto or SerializedKey records.
 */
package app.keys;

public enum KeyMaterialType {
    SYMMETRIC, ASYMMETRIC_PUBLIC
}
