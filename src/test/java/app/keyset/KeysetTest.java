/*
 * Exercises the keyset handle exposed through ChannelDispatcher: building it from a KeysetProto,
 * reading entries and the primary, writing it back to proto and text, turning it into a primitive
 * through a registered wrapper, and building key parameters. Helpers assemble protobuf messages by
 * calling the generated static setters on a builder's instance after copyOnWrite. registerParser
 * installs a parser into the global serialization registry. Tests share the global registry
 * holders and the validateOnParsing flag, so reset installs fresh registries and clears the flag
 * after every test, keeping tests independent of their order.
 */
package app.keyset;

import static app.keys.KeyMaterialType.*;
import static app.keys.KeyStatus.*;
import static app.keys.OutputPrefix.*;
import static org.junit.Assert.*;

import app.config.KeysetFlags;
import app.core.ChannelDispatcher;
import app.keyparams.KeyParameters;
import app.keyparams.Variant;
import app.keys.*;
import app.registry.*;
import app.util.KeyObject;
import com.google.crypto.tink.shaded.protobuf.ByteString;
import com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;

public class KeysetTest {
    static final Class<GeneralSecurityException> G = GeneralSecurityException.class;
    static final Class<IllegalStateException> S = IllegalStateException.class;

    /**
     * Minimal KeyObject that only carries the SerializedKey it was parsed from. Serializing it
     * hands back that same object, and its id requirement mirrors the serialized one.
     */
    record K(SerializedKey s) implements KeyObject {
        public Integer getIdRequirement() { return s.idRequirement; }
    }

    /**
     * Several tests mutate the global registries and the flag, and later tests assume empty
     * registries with validation off.
     */
    @After public void reset() {
        KeysetFlags.INSTANCE.validateOnParsing.set(false);
        SerializationRegistryHolder.GLOBAL.current.set(new SerializationRegistry());
        PrimitiveRegistryHolder.GLOBAL.current.set(new PrimitiveRegistry());
    }

    /**
     * Builds one keyset entry whose key value is the single byte of the id, so entries with
     * different ids carry different material; the cast keeps only the low 8 bits, so ids 1 and 257
     * would share a value. copyOnWrite precedes every setter so the builder's instance is a
     * private copy before it is mutated.
     */
    static KeysetKey key(int id, KeyStatus st, OutputPrefix p, KeyMaterialType m, String url) {
        GeneratedMessageLite.Builder d = KeyDataProto.newBuilder(), k = KeysetKey.newBuilder();
        d.copyOnWrite(); KeyDataProto.setTypeUrl((KeyDataProto) d.instance, url);
        d.copyOnWrite(); KeyDataProto.setValue((KeyDataProto) d.instance, new ByteString(new byte[] {(byte) id}));
        d.copyOnWrite(); KeyDataProto.setMaterialType((KeyDataProto) d.instance, m);
        k.copyOnWrite(); KeysetKey.setKeyData((KeysetKey) k.instance, (KeyDataProto) d.build());
        k.copyOnWrite(); KeysetKey.setStatus((KeysetKey) k.instance, st);
        k.copyOnWrite(); KeysetKey.setKeyId((KeysetKey) k.instance, id);
        k.copyOnWrite(); KeysetKey.setOutputPrefix((KeysetKey) k.instance, p);
        return (KeysetKey) k.build();
    }

    /**
     * Defaults to RAW, SYMMETRIC and type url "t/a", for which no test registers a parser, so such
     * keys stay unparsed.
     */
    static KeysetKey key(int id, KeyStatus st) { return key(id, st, RAW, SYMMETRIC, "t/a"); }

    /**
     * Keys are added in argument order. The primary id is set without checking that any key has
     * it, which tests use to provoke missing-primary errors.
     */
    static KeysetProto set(int primary, KeysetKey... keys) {
        GeneratedMessageLite.Builder b = KeysetProto.newBuilder();
        for (KeysetKey k : keys) { b.copyOnWrite(); KeysetProto.addKey((KeysetProto) b.instance, k); }
        b.copyOnWrite(); KeysetProto.setPrimaryKeyId((KeysetProto) b.instance, primary);
        return (KeysetProto) b.build();
    }

    static ChannelDispatcher handle(int primary, KeysetKey... keys) throws GeneralSecurityException {
        return ChannelDispatcher.fromKeyset(set(primary, keys));
    }

    /**
     * Checks the exception type and that its message contains msg. The actual message is the
     * assertion text, so a failed match shows what was thrown.
     */
    static void fails(Class<? extends Throwable> type, String msg, ThrowingRunnable r) {
        String m = assertThrows(type, r).getMessage();
        assertTrue(m, m.contains(msg));
    }

    // Parses "t/p" into K and fails on "t/bad"; writes K back.
    static void registerParser() {
        SerializationRegistry.Parser p = new SerializationRegistry.Parser() {
            public KeyObject parse(SerializedKey s) throws GeneralSecurityException {
                if (s.typeUrl.equals("t/bad")) throw new GeneralSecurityException("bad key");
                return new K(s);
            }
            public SerializedKey serialize(KeyObject k) { return ((K) k).s(); }
        };
        // Mutates whichever registry GLOBAL currently holds; the change lasts until reset installs
        // a new one.
        SerializationRegistry r = SerializationRegistryHolder.GLOBAL.current.get();
        r.parsers.put(new ParserIndex(SerializedKey.class, "t/p"), p);
        r.parsers.put(new ParserIndex(SerializedKey.class, "t/bad"), p);
        // The serializer is keyed by K's class, so writing back a parsed key returns its original
        // SerializedKey.
        r.serializers.put(K.class, p);
    }

    /**
     * Entries keep keyset order rather than moving the primary first: id 5 stays at index 0
     * although the primary is 2. Key 5's type url has a parser and becomes K, while key 2's "t/a"
     * has none and is kept as an UnparsedKey; a DISABLED primary does not stop construction.
     */
    @Test public void fromKeysetKeepsOrderAndMarksPrimary() throws Exception {
        registerParser();
        List<KeysetEntry> l = (List<KeysetEntry>) handle(2, key(5, ENABLED, RAW, SYMMETRIC, "t/p"), key(2, DISABLED)).primary;
        assertEquals(5, l.get(0).id); assertFalse(l.get(0).isPrimary); assertTrue(l.get(0).getKey() instanceof K);
        assertEquals(2, l.get(1).id); assertTrue(l.get(1).isPrimary); assertTrue(l.get(1).getKey() instanceof UnparsedKey);
    }

    /**
     * An empty keyset is refused even with validation off. The remaining refusals are checked with
     * validateOnParsing on, at construction time: duplicated id, absent primary id, UNKNOWN_STATUS
     * and a parser that throws.
     */
    @Test public void fromKeysetRefusals() {
        registerParser();
        fails(G, "empty keyset", () -> ChannelDispatcher.fromKeyset(set(1)));
        KeysetFlags.INSTANCE.validateOnParsing.set(true);
        fails(G, "KeyID 3 is duplicated", () -> handle(3, key(3, ENABLED), key(3, DISABLED)));
        fails(G, "Primary key id not found", () -> handle(9, key(3, ENABLED)));
        fails(G, "(wrong status)", () -> handle(3, key(3, ENABLED), key(4, UNKNOWN_STATUS)));
        fails(G, "bad key", () -> handle(3, key(3, ENABLED, RAW, SYMMETRIC, "t/bad")));
    }

    /**
     * With validation off, a DISABLED key at index 0 is still readable. getPrimaryKey returns the
     * very entry found at the primary's position.
     */
    @Test public void getKeyAtAndPrimaryKey() throws Exception {
        ChannelDispatcher h = handle(7, key(6, DISABLED), key(7, ENABLED));
        assertEquals(6, h.getKeyAt(0).id);
        assertSame(h.getKeyAt(1), h.getPrimaryKey());
    }

    /**
     * With validation off, construction accepts broken entries and the errors surface on access
     * instead: an index equal to the size, an UNKNOWN_STATUS key, and a key whose parser threw.
     * Primary lookup fails when the key carrying the primary id is disabled, even if a later
     * duplicate with that id is enabled, and when no key has the primary id.
     */
    @Test public void getKeyAtAndPrimaryKeyFailures() throws Exception {
        registerParser();
        ChannelDispatcher h = handle(1, key(1, UNKNOWN_STATUS), key(2, ENABLED, RAW, SYMMETRIC, "t/bad"));
        fails(IndexOutOfBoundsException.class, "index 2 for keyset of size 2", () -> h.getKeyAt(2));
        fails(S, "position 0 has wrong status", () -> h.getKeyAt(0));
        fails(S, "position 1 didn't parse correctly", () -> h.getKeyAt(1));
        fails(S, "primary which isn't enabled", () -> handle(1, key(1, DISABLED), key(1, ENABLED)).getPrimaryKey());
        fails(S, "no valid primary", () -> handle(9, key(1, ENABLED)).getPrimaryKey());
    }

    /**
     * A round trip keeps id, status, prefix, type url and material type at each position. The
     * value ByteString is the same object, so both unparsed and parsed keys write back their
     * stored data without re-encoding. toString prints the primary id, then one key_info line per
     * key and no key material.
     */
    @Test public void toKeysetProtoAndToString() throws Exception {
        registerParser();
        KeysetProto in = set(4, key(3, DISABLED, UNKNOWN_PREFIX, SYMMETRIC, "t/a"), key(4, ENABLED, RAW, ASYMMETRIC_PUBLIC, "t/p"));
        ChannelDispatcher h = ChannelDispatcher.fromKeyset(in);
        KeysetProto out = h.toKeysetProto();
        assertEquals(4, out.getPrimaryKeyId());
        assertEquals(2, out.getKeyCount());
        for (int i = 0; i < 2; i++) {
            KeysetKey a = in.getKey(i), b = out.getKey(i);
            assertEquals(a.getKeyId(), b.getKeyId()); assertEquals(a.getStatus(), b.getStatus());
            assertEquals(a.getOutputPrefix(), b.getOutputPrefix());
            assertEquals(a.getKeyData().getTypeUrl(), b.getKeyData().getTypeUrl());
            assertSame(a.getKeyData().getValue(), b.getKeyData().getValue());
            assertEquals(a.getKeyData().getMaterialType(), b.getKeyData().getMaterialType());
        }
        assertEquals("primary_key_id: 4\nkey_info { type_url: t/a, status: DISABLED, key_id: 3, output_prefix: UNKNOWN_PREFIX }"
                + "\nkey_info { type_url: t/p, status: ENABLED, key_id: 4, output_prefix: RAW }", h.toString());
    }

    @Test public void buildKeyProtoRefusals() throws Exception {
        // A key with UNKNOWN_PREFIX keeps its own id, so asking for id 6 on key 5 is refused,
        // while a RAW key accepts the new id 6.
        UnparsedKey k = new UnparsedKey(ChannelDispatcher.parseKey(key(5, ENABLED, UNKNOWN_PREFIX, SYMMETRIC, "t/a")));
        fails(G, "Wrong ID set", () -> ChannelDispatcher.buildKeyProto(k, ENABLED, 6));
        UnparsedKey raw = new UnparsedKey(ChannelDispatcher.parseKey(key(5, ENABLED)));
        assertEquals(6, ChannelDispatcher.buildKeyProto(raw, ENABLED, 6).getKeyId());
        // A K key fails while no serializer is registered. After registration, clearing the
        // serializers makes toKeysetProto throw a RuntimeException whose cause is the
        // GeneralSecurityException.
        fails(G, "No serializer found for " + K.class.getName(), () -> ChannelDispatcher.buildKeyProto(new K(k.serialized), ENABLED, 5));
        registerParser();
        ChannelDispatcher h = handle(1, key(1, ENABLED, RAW, SYMMETRIC, "t/p"));
        SerializationRegistryHolder.GLOBAL.current.get().serializers.clear();
        assertTrue(assertThrows(RuntimeException.class, h::toKeysetProto).getCause() instanceof GeneralSecurityException);
    }

    /**
     * getPrimitiveFor looks up the wrapper by primitive class, passes the handle itself as first
     * argument and returns the wrapper's result unchanged.
     */
    @Test public void getPrimitiveForHandsHandleToWrapper() throws Exception {
        ChannelDispatcher h = handle(1, key(1, ENABLED), key(2, DISABLED));
        Object[] got = new Object[1];
        PrimitiveRegistryHolder.GLOBAL.current.get().wrappers.put(String.class, (k, cb) -> { got[0] = k; return "prim"; });
        assertEquals("prim", h.getPrimitiveFor(String.class));
        assertSame(h, got[0]);
    }

    /**
     * A String wrapper is registered so every failure comes from the key checks: no enabled key, a
     * duplicated primary id, and a missing primary. A missing primary is accepted when the only
     * key is ASYMMETRIC_PUBLIC. An unknown prefix, an unknown status or a parser failure at index
     * 1 is reported with its index and type url, and a class without a wrapper is reported by
     * name.
     */
    @Test public void getPrimitiveForFailures() throws Exception {
        PrimitiveRegistryHolder.GLOBAL.current.get().wrappers.put(String.class, (k, cb) -> "p");
        fails(G, "one ENABLED key", () -> handle(1, key(1, DISABLED)).getPrimitiveFor(String.class));
        fails(G, "multiple primary", () -> handle(1, key(1, ENABLED), key(1, ENABLED)).getPrimitiveFor(String.class));
        fails(G, "valid primary key", () -> handle(9, key(1, ENABLED)).getPrimitiveFor(String.class));
        assertEquals("p", handle(9, key(1, ENABLED, RAW, ASYMMETRIC_PUBLIC, "t/a")).getPrimitiveFor(String.class));
        fails(G, "key 1 has unknown prefix", () -> handle(1, key(1, ENABLED, UNKNOWN_PREFIX, SYMMETRIC, "t/a")).getPrimitiveFor(String.class));
        fails(G, "index 1 and type_url t/u failed", () -> handle(1, key(1, ENABLED), key(2, UNKNOWN_STATUS, RAW, SYMMETRIC, "t/u")).getPrimitiveFor(String.class));
        registerParser();
        fails(G, "index 1 and type_url t/bad failed", () -> handle(1, key(1, ENABLED), key(2, DISABLED, RAW, SYMMETRIC, "t/bad")).getPrimitiveFor(String.class));
        fails(G, "No wrapper found for java.lang.Integer", () -> handle(1, key(1, ENABLED)).getPrimitiveFor(Integer.class));
    }

    /**
     * setKeySize accepts 32 after the builder is created with 16. The variant is assigned straight
     * to the secondary field, and buildParams copies the size and the same Variant object.
     */
    @Test public void buildParams() throws Exception {
        ChannelDispatcher b = new ChannelDispatcher(16);
        Variant v = new Variant("TINK");
        b.setKeySize(32);
        b.secondary = v;
        KeyParameters p = b.buildParams();
        assertEquals(32, p.keySize);
        assertSame(v, p.variant);
    }

    /**
     * 24 is rejected when set. When neither value is set, buildParams reports the missing key size
     * before the missing variant.
     */
    @Test public void buildParamsFailures() throws Exception {
        ChannelDispatcher b = new ChannelDispatcher(16);
        fails(InvalidAlgorithmParameterException.class, "Invalid key size 24", () -> b.setKeySize(24));
        fails(G, "Key size is not set", b::buildParams);
        b.setKeySize(16);
        fails(G, "Variant is not set", b::buildParams);
    }
}
