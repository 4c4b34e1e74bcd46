/*
 * Implements many small roles (keyset handling, camera stream resolution, zoom control, channel
 * messaging, event loading and several callbacks) in one class, with the role chosen by the `kind`
 * passed at construction and all state kept in two untyped slots, `primary` and `secondary`. Each
 * constructor fills those slots for its role. Methods read the slots back by casting them to the
 * types that role stored. The keyset role is built by `fromKeyset`, serialized back by
 * `toKeysetProto`, and turned into a usable primitive by `getPrimitiveFor`, which validates the
 * keyset first. Some roles build instances of other roles: a message reply wrapper, a transaction
 * body for loading events, and nested default instances.
 */
package app.core;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.hardware.biometrics.BiometricPrompt;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.Pair;
import android.util.Range;
import android.util.Size;
import android.util.SparseIntArray;

import androidx.camera.core.internal.compat.quirk.ImageCaptureFailedForSpecificCombinationQuirk;
import androidx.camera.core.internal.compat.quirk.PreviewGreenTintQuirk;

import app.async.Deferred;
import app.branches.Branches;
import app.callbacks.CallbackList;
import app.camera.CameraHandle;
import app.camera.CaptureSessionWrapper;
import app.camera.DisplayInfo;
import app.camera.Priority;
import app.camera.RequestControl;
import app.camera.SessionState;
import app.cameracore.AttachedSurfaceInfo;
import app.cameracore.CameraInfo;
import app.cameracore.CaptureKind;
import app.cameracore.ImplementationOptions;
import app.cameracore.OptionSource;
import app.cameracore.ResolvedSpecs;
import app.cameracore.SelectionOption;
import app.cameracore.SessionConfig;
import app.cameracore.SizeDefinition;
import app.cameracore.StreamSpec;
import app.cameracore.SurfaceConfig;
import app.cameracore.UseCaseConfig;
import app.cameradata.CameraProperties;
import app.cameradata.PropertyKeys;
import app.capture.CloseTask;
import app.capture.EventBuilder;
import app.capture.MultiTask;
import app.channels.BasicChannel;
import app.channels.FailureRunnable;
import app.codecs.DecodeException;
import app.codecs.EncodeException;
import app.collections.ArrayLists;
import app.collections.DefaultFirstValue;
import app.collections.DefaultSecondValue;
import app.collections.DefaultValues;
import app.collections.IntArrays;
import app.collections.IterableSizes;
import app.collections.Lists;
import app.collections.Maps;
import app.config.KeysetFlags;
import app.dispatch.DispatchRunnable;
import app.dualprocessing.DualSurfaceProcessor;
import app.encoding.Encoding;
import app.errors.Errors;
import app.events.EventFunction;
import app.events.EventStore;
import app.events.Metadata;
import app.events.StoredEvent;
import app.exceptions.UncheckedSecurityException;
import app.exec.CallbackExecutor;
import app.exec.TaskOwner;
import app.fonts.FontResult;
import app.futures.ResultListener;
import app.geometry.Rects;
import app.guard.GuardedBlock;
import app.highspeed.HighSpeedResolver;
import app.keyparams.KeyParameters;
import app.keyparams.Variant;
import app.keys.KeyDataProto;
import app.keys.KeyMaterialType;
import app.keys.KeyStatus;
import app.keys.KeysetKey;
import app.keys.KeysetProto;
import app.keys.OutputPrefix;
import app.keyset.EntryStatus;
import app.keyset.KeysetEntry;
import app.keyset.KeysetUtil;
import app.layout.SizeTable;
import app.messaging.BinaryReply;
import app.metadata.CameraPropertiesImpl;
import app.metadatarows.MetadataRowReader;
import app.model.Options;
import app.nodes.NodeHolder;
import app.output.OutputHelper;
import app.platform.Platform;
import app.plugin.PendingCall;
import app.plugin.PluginHost;
import app.post.MainThreadTask;
import app.processing.OutputConfig;
import app.processing.SurfaceOutput;
import app.processing.SurfaceProcessor;
import app.quirks.DeviceQuirks;
import app.registry.ParserIndex;
import support.PendingRequest;
import app.registry.PrimitiveRegistry;
import app.registry.PrimitiveRegistryHolder;
import app.registry.PrimitiveWrapper;
import app.registry.RegistryCallback;
import app.registry.SerializationRegistry;
import app.registry.SerializationRegistryHolder;
import app.registry.SerializedKey;
import app.registry.UnparsedKey;
import app.reporting.Reporter;
import app.result.Pair2;
import app.results.CallResult;
import app.results.EventHandler;
import app.rows.EventRowReader;
import app.scheduling.Uploader;
import app.securestorage.ResultCallback;
import app.securestorage.StorageSession;
import app.sharing.SharedUseCase;
import app.stabilization.StabilizationMode;
import app.store.Storage;
import app.support.ConfigPair;
import app.support.Failures;
import app.support.SizeSelector;
import app.support.SpecsResult;
import app.surfaces.CheckingMethod;
import app.surfaces.CombinationRegistry;
import app.surfaces.ConfigLookup;
import app.surfaces.FeatureSettings;
import app.surfaces.SizeResolver;
import app.surfaces.Strings;
import app.surfaces.SurfaceCombination;
import app.tasks.CompletionListener;
import app.tasks.PendingTask;
import app.tasks.TaskCompletion;
import app.text.Callbacks;
import app.transport.Event;
import app.transport.TransportContext;
import app.usecase.DynamicRange;
import app.usecase.UseCase;
import app.util.Checks;
import app.util.Holders;
import app.util.KeyObject;
import app.util.Logger;
import app.util.TargetNames;
import app.util.UseCaseChecks;
import app.window.Backend;
import app.window.Listener;

import com.google.crypto.tink.shaded.protobuf.ByteString;
import com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite;

import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CancellationException;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONObject;

/**
 * Only `onSuccess`, `onMessage`, `onFailure` and `toString` branch on `kind`. Every other method
 * simply casts `primary` and `secondary` to the types its role expects, so it works only on an
 * instance built by the matching constructor.
 */
public final class ChannelDispatcher implements BinaryHandler, ReplyCallback, GuardedBlock, EventFunction, ZoomControlRef, ResultCallback, ResultListener, CompletionListener, Listener, StreamHandler
{
    public static PluginHost sharedInstance;
    /**
     * Fixed at construction. Branching methods pick their behaviour from it: 11 and 19 in
     * `onSuccess`, 1 in `onMessage`, 19 in `onFailure`, 14 in `toString`, and the default branch
     * otherwise.
     */
    public final int kind;
    /**
     * Role-dependent payload. Examples: the keyset entry list for kind 14, the key size for
     * `setKeySize`/`buildParams`, the size resolver for kind 10, the camera handle for zoom and
     * active-array lookups, and the stream sink for kind 27.
     */
    public Object primary;
    /**
     * Role-dependent companion to `primary`. Examples: the entry map for kind 14, the zoom `Range`
     * for the zoom ratio getters, the combination registry for `resolveSuggestedSpecs`, and the
     * channel for `onMessage`.
     */
    public Object secondary;

    /**
     * Builds the default contents for a bare kind. Kinds 17, 18, 22, 26 and 29 get fixed objects,
     * kind 16 leaves both slots null, and any other value fills the slots from the device quirk
     * table.
     */
    public ChannelDispatcher(int kind) {
        this.kind = kind;
        switch (kind) {
            case 16:
                break;
            case 17:
                // Kind 17 pairs a fresh capture-session wrapper with a holder of the shared
                // default values.
                this.primary = new CaptureSessionWrapper();
                this.secondary = Holders.of(DefaultValues.INSTANCE);
                break;
            case 18: {
                SessionState state = new SessionState();
                // Kind 18 gives its session state its own default-values holder and nests a
                // complete kind-17 instance in `secondary`.
                state.value = Holders.of(DefaultValues.INSTANCE);
                this.primary = state;
                this.secondary = new ChannelDispatcher(17);
                break;
            }
            case 22:
                // Kind 22 is a lock plus an insertion-ordered map; the `Backend` constructor uses
                // this as its registry.
                this.primary = new ReentrantLock();
                this.secondary = new LinkedHashMap<>();
                break;
            case 26: {
                SizeTable table = SizeTable.DEFAULT;
                this.primary = new SparseIntArray();
                this.secondary = table;
                break;
            }
            case 29: {
                DefaultFirstValue first = DefaultFirstValue.INSTANCE;
                DefaultSecondValue second = DefaultSecondValue.INSTANCE;
                this.primary = first;
                this.secondary = second;
                break;
            }
            default:
                // Both quirks are looked up by class in the global device quirk table; the two
                // slots hold whatever that table returns.
                this.primary = (ImageCaptureFailedForSpecificCombinationQuirk) DeviceQuirks.quirks.get(ImageCaptureFailedForSpecificCombinationQuirk.class);
                this.secondary = (PreviewGreenTintQuirk) DeviceQuirks.quirks.get(PreviewGreenTintQuirk.class);
                break;
        }
    }

    /**
     * Stores both slots exactly as given. `queryEvents` uses this form with kind 6 to bundle an
     * event store and transport context for `apply`.
     */
    public ChannelDispatcher(Object primary, Object secondary, int kind, boolean flag) {
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
    }

    /**
     * Note the argument order: `secondary` comes first. `onMessage` kind 1 uses this with kind 0
     * to make a reply wrapper whose `secondary` is the owning channel dispatcher and whose
     * `primary` is the raw reply.
     */
    public ChannelDispatcher(Object secondary, int kind, Object primary) {
        this.kind = kind;
        this.secondary = secondary;
        this.primary = primary;
    }

    /**
     * Kind 20 keeps the storage in `primary` and the name in `secondary`.
     */
    public ChannelDispatcher(String name, Storage storage, Options options) {
        kind = 20;
        secondary = name;
        primary = storage;
    }

    /**
     * Kind 27 creates an event channel and registers itself as its stream handler. From then on
     * `onListen` and `onCancel` set and clear the active sink in `primary`.
     */
    public ChannelDispatcher(Messenger messenger) {
        kind = 27;
        Channel channel = new Channel(messenger, "dev.steenbakker.mobile_scanner/scanner/event", 0);
        secondary = channel;
        channel.setStreamHandler(this);
    }

    public ChannelDispatcher(Platform platform, Callbacks callbacks) {
        kind = 7;
        primary = platform;
        secondary = callbacks;
        // Routes events from the callbacks object back into this instance through a kind-14 event
        // handler, so this must happen after both slots are set.
        callbacks.handler = new EventHandler(this, 14);
    }

    /**
     * Kind 12 opens two private preference files: a name-specific one in `primary` and the shared
     * base file in `secondary`.
     */
    public ChannelDispatcher(Context context, String name) {
        kind = 12;
        primary = context.getSharedPreferences("FlutterSecureStorageConfiguration:" + name, Context.MODE_PRIVATE);
        secondary = context.getSharedPreferences("FlutterSecureStorageConfiguration", Context.MODE_PRIVATE);
    }

    public ChannelDispatcher(Backend backend) {
        kind = 25;
        // The registry is a kind-22 instance, so `secondary` carries its own lock and ordered map.
        ChannelDispatcher registry = new ChannelDispatcher(22);
        primary = backend;
        secondary = registry;
    }

    public ChannelDispatcher(TaskOwner owner) {
        kind = 5;
        secondary = owner;
    }

    /**
     * Kind 10 serves `resolveSuggestedSpecs`. `secondary` starts null and must be set to a
     * `CombinationRegistry` before that method runs, which otherwise fails with "Required value
     * was null.".
     */
    public ChannelDispatcher(SizeResolver resolver) {
        kind = 10;
        primary = resolver;
        secondary = null;
    }

    /**
     * Kind 14 keyset: `primary` is the entry list and `secondary` the map. When parse validation
     * is on, the list is rejected if any key id repeats or no entry is primary. For example, ids
     * [1, 2, 1] fail on the third entry. Checked exceptions leave through `rethrowUnchecked`, so
     * this constructor declares none.
     */
    public ChannelDispatcher(Map map, List list) {
        try {
            kind = 14;
            primary = list;
            secondary = map;
            // With the flag off, any list is accepted as is, including duplicates and lists with
            // no primary.
            if (KeysetFlags.INSTANCE.validateOnParsing.get()) {
                HashSet ids = new HashSet<>();
                boolean hasPrimary = false;
                for (KeysetEntry entry : (List<KeysetEntry>) list) {
                    int id = entry.id;
                    if (ids.contains(id)) {
                        throw new GeneralSecurityException(Strings.concat("KeyID ", id,
                                " is duplicated in the keyset, and Tink is configured to reject such keysets with the flag validateKeysetsOnParsing."));
                    }
                    ids.add(id);
                    if (entry.isPrimary) {
                        hasPrimary = true;
                    }
                }
                // Reached only after the whole list was scanned without finding any entry with
                // `isPrimary` set.
                if (!hasPrimary) {
                    Failures.failSecurity("Primary key id not found in keyset, and Tink is configured to reject such keysets with the flag validateKeysetsOnParsing.");
                    throw null;
                }
            }
        } catch (Throwable thrown) {
            // Passes every throwable on unchanged; a `GeneralSecurityException` is not wrapped, it
            // simply escapes the undeclared signature.
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * The cast to the type variable is erased, so the original throwable is thrown as is. The
     * declared return type lets callers write `throw rethrowUnchecked(...)` to satisfy flow
     * analysis.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable throwable) throws T {
        throw (T) throwable;
    }

    /**
     * Converts a key proto to its serialized form. If the global serialization registry has a
     * parser for that type identifier, the parsed key object is returned. Otherwise the serialized
     * form is wrapped as an `UnparsedKey`, so unknown key types still round-trip through
     * `toKeysetProto`.
     */
    public static KeyObject getPrimitive(KeysetKey keyProto) throws GeneralSecurityException {
        SerializedKey serialized = parseKey(keyProto);
        SerializationRegistryHolder holder = SerializationRegistryHolder.GLOBAL;
        SerializationRegistry registry = holder.current.get();
        // The parser lookup key combines the serialized class with the type identifier from the
        // key data.
        ParserIndex index = new ParserIndex(SerializedKey.class, serialized.identifier);
        if (!registry.parsers.containsKey(index)) {
            return new UnparsedKey(serialized);
        }
        return holder.parseKey(serialized);
    }

    /**
     * Copies type URL, value, material type and output prefix into a `SerializedKey`. A RAW prefix
     * means no id requirement (null); any other prefix requires the key's own id. For example, id
     * 42 with RAW gives null, and id 42 with another prefix gives 42.
     */
    public static SerializedKey parseKey(KeysetKey keyProto) throws GeneralSecurityException {
        int keyId = keyProto.getKeyId();
        Integer idRequirement = keyProto.getOutputPrefix() == OutputPrefix.RAW ? null : Integer.valueOf(keyId);
        return SerializedKey.create(keyProto.getKeyData().getTypeUrl(), keyProto.getKeyData().getValue(),
                keyProto.getKeyData().getMaterialType(), keyProto.getOutputPrefix(), idRequirement);
    }

    /**
     * Inverse of `parseKey`: serializes the key through the global registry and builds a
     * `KeysetKey` with the given status and id. A key whose id requirement differs from `keyId` is
     * rejected; for example, requirement 7 with id 8 fails. A null requirement accepts any id.
     */
    public static KeysetKey buildKeyProto(KeyObject key, KeyStatus status, int keyId) throws GeneralSecurityException {
        SerializedKey serialized = SerializationRegistryHolder.GLOBAL.serializeKey(key);
        Integer idRequirement = key.getIdRequirement();
        if (idRequirement != null && idRequirement.intValue() != keyId) {
            Failures.failSecurity("Wrong ID set for key with ID requirement");
            return null;
        }
        GeneratedMessageLite.Builder keyBuilder = KeysetKey.newBuilder();
        GeneratedMessageLite.Builder dataBuilder = KeyDataProto.newBuilder();
        String typeUrl = serialized.typeUrl;
        // Every setter is preceded by copyOnWrite() on the same builder; keep that pairing when
        // adding fields.
        dataBuilder.copyOnWrite();
        KeyDataProto.setTypeUrl((KeyDataProto) dataBuilder.instance, typeUrl);
        ByteString value = serialized.value;
        dataBuilder.copyOnWrite();
        KeyDataProto.setValue((KeyDataProto) dataBuilder.instance, value);
        KeyMaterialType materialType = serialized.materialType;
        dataBuilder.copyOnWrite();
        KeyDataProto.setMaterialType((KeyDataProto) dataBuilder.instance, materialType);
        keyBuilder.copyOnWrite();
        // The key-data message is fully built before it is attached, so all three data fields must
        // be set above this line.
        KeysetKey.setKeyData((KeysetKey) keyBuilder.instance, (KeyDataProto) dataBuilder.build());
        keyBuilder.copyOnWrite();
        KeysetKey.setStatus((KeysetKey) keyBuilder.instance, status);
        keyBuilder.copyOnWrite();
        KeysetKey.setKeyId((KeysetKey) keyBuilder.instance, keyId);
        OutputPrefix outputPrefix = serialized.outputPrefix;
        keyBuilder.copyOnWrite();
        KeysetKey.setOutputPrefix((KeysetKey) keyBuilder.instance, outputPrefix);
        return (KeysetKey) keyBuilder.build();
    }

    /**
     * Builds a kind-14 keyset from a proto, keeping the proto's key order. Each key is parsed
     * through the registry. If parsing fails and validation is off, the key is kept as an
     * `UnparsedKey` with `parseFailed` set, so `getKeyAt` and `getPrimitiveFor` reject it later.
     * An empty keyset always fails.
     */
    public static final ChannelDispatcher fromKeyset(KeysetProto keyset) throws GeneralSecurityException {
        if (keyset.getKeyCount() > 0) {
            ArrayList entries = new ArrayList<>(keyset.getKeyCount());
            for (KeysetKey keyProto : (Iterable<KeysetKey>) keyset.getKeyList()) {
                int keyId = keyProto.getKeyId();
                boolean parseFailed;
                KeyObject key;
                try {
                    key = getPrimitive(keyProto);
                    parseFailed = false;
                } catch (GeneralSecurityException e) {
                    // With validation on, a single unparsable key rejects the whole keyset.
                    if (KeysetFlags.INSTANCE.validateOnParsing.get()) {
                        throw e;
                    }
                    // Falls back to the raw serialized form. This skips the registry, so only an
                    // error in `parseKey` itself can still escape here.
                    SerializedKey serialized = parseKey(keyProto);
                    key = new UnparsedKey(serialized);
                    parseFailed = true;
                }
                // The status check applies only under validation; statuses that `isUsable` rejects
                // are otherwise stored and caught later by `getKeyAt` or `getPrimitiveFor`.
                if (KeysetFlags.INSTANCE.validateOnParsing.get() && !isUsable(keyProto.getStatus())) {
                    Failures.failSecurity("Parsing of a single key failed (wrong status) and Tink is configured via validateKeysetsOnParsing to reject such keysets.");
                    return null;
                }
                KeyStatus status = keyProto.getStatus();
                // Every entry whose id equals the keyset's primary id is marked primary; the
                // constructor's validation is what rejects repeated ids.
                boolean isPrimary = keyId == keyset.getPrimaryKeyId();
                entries.add(new KeysetEntry(key, status, keyId, isPrimary, parseFailed));
            }
            // The entry list is made unmodifiable before it is handed to the constructor, which
            // then validates it if the flag is on.
            List list = Collections.unmodifiableList(entries);
            HashMap map = new HashMap<>();
            return new ChannelDispatcher(map, list);
        }
        Failures.failSecurity("empty keyset");
        return null;
    }

    /**
     * ENABLED, DESTROYED and DISABLED count as usable. Every other status value returns false.
     */
    public static boolean isUsable(KeyStatus status) {
        switch (status) {
            case ENABLED:
            case DESTROYED:
            case DISABLED:
                return true;
            default:
                return false;
        }
    }

    /**
     * A status of 0 means the font loaded: the typeface is handed on through a kind-5 dispatch
     * runnable. Any other status is passed as a code to a failure runnable. Both run on the
     * executor held in `secondary`.
     */
    public void onFontRetrieved(FontResult font) {
        CallbackExecutor executor = (CallbackExecutor) secondary;
        Callbacks callbacks = (Callbacks) primary;
        int status = font.status;
        if (status == 0) {
            Typeface typeface = font.typeface;
            executor.execute(new DispatchRunnable(callbacks, 5, typeface));
            return;
        }
        executor.execute(new FailureRunnable(callbacks, status));
    }

    public void postResult(Map map) {
        // Posts to the main looper so the map is delivered on the main thread whatever thread
        // calls this.
        new Handler(Looper.getMainLooper()).post(new MainThreadTask(this, 2, map));
    }

    /**
     * Accepts only 16 or 32 (AES key sizes in bytes); for example, 24 throws. The size is stored
     * in `primary` for `buildParams`.
     */
    public void setKeySize(int keySize) throws InvalidAlgorithmParameterException {
        if (keySize != 16 && keySize != 32) {
            throw new InvalidAlgorithmParameterException(String.format("Invalid key size %d; only 16-byte and 32-byte AES keys are supported",
                    Integer.valueOf(keySize)));
        }
        primary = keySize;
    }

    @Override
    public void onSuccess(Object object) {
        switch (kind) {
            // After biometric authentication, builds the storage cipher from the authenticated
            // crypto object's cipher. The callback gets exactly one outcome: `onException` if
            // building the cipher throws, otherwise `onSuccess(null)`.
            case 11: {
                BiometricPrompt.AuthenticationResult result = (BiometricPrompt.AuthenticationResult) object;
                ResultCallback callback = (ResultCallback) primary;
                try {
                    StorageSession session = (StorageSession) secondary;
                    session.cipher = session.cipherFactory.create(session.options, result.getCryptoObject().getCipher());
                    Log.d("FlutterSecureStorage", "Biometric authentication succeeded");
                } catch (Exception e) {
                    Log.e("FlutterSecureStorage", "Failed to initialize storage cipher after authentication", e);
                    callback.onException(e);
                    return;
                }
                callback.onSuccess(null);
                return;
            }
            case 19: {
                SurfaceOutput output = (SurfaceOutput) object;
                SurfaceProcessor processor = (SurfaceProcessor) ((OutputHelper) secondary).target;
                // An output arriving after the processor was released is closed at once, so its
                // surface is not left open.
                if (processor.released.get()) {
                    output.close();
                } else {
                    // Otherwise the output goes to the processor's executor as a kind-25 task,
                    // together with a close task for the same output.
                    MultiTask task = new MultiTask(processor, 25, output);
                    processor.execute(task, new CloseTask(output, 23));
                }
                return;
            }
            default: {
                SurfaceOutput output = (SurfaceOutput) object;
                DualSurfaceProcessor processor = (DualSurfaceProcessor) ((NodeHolder) secondary).target;
                // Same handling as kind 19, but for the dual processor, with a kind-29 task.
                if (processor.released.get()) {
                    output.close();
                } else {
                    MultiTask task = new MultiTask(processor, 29, output);
                    processor.execute(task, new CloseTask(output, 23));
                }
                return;
            }
        }
    }

    @Override
    public Object apply(Object object) {
        EventStore store = (EventStore) primary;
        TransportContext context = (TransportContext) secondary;
        SQLiteDatabase db = (SQLiteDatabase) object;
        Encoding encoding = EventStore.ENCODING;
        ArrayList events = new ArrayList<>();
        Long contextId = EventStore.findContextId(db, context);
        if (contextId != null) {
            EventStore.withCursor(db.query("events",
                    new String[]{"_id", "transport_name", "timestamp_ms", "uptime_ms", "payload_encoding", "payload",
                    "code", "inline"}, "context_id = ?", new String[]{contextId.toString()}, null, null, null,
                    String.valueOf(store.config.loadBatchSize)), new EventRowReader(store, events, context, 28));
        }
        HashMap metadataByEvent = new HashMap<>();
        // Builds an id list with commas between entries but not after the last; for example, ids
        // 3, 5, 9 give "event_id IN (3,5,9)".
        StringBuilder sb = new StringBuilder("event_id IN (");
        for (int i = 0; i < events.size(); i++) {
            sb.append(((StoredEvent) events.get(i)).id);
            if (i < events.size() - 1) {
                sb.append(',');
            }
        }
        sb.append(')');
        // The metadata reader groups rows into `metadataByEvent`, a set of metadata entries per
        // event id.
        EventStore.withCursor(db.query("event_metadata", new String[]{"event_id", "name", "value"}, sb.toString(), null,
                null, null, null), new MetadataRowReader(metadataByEvent));
        // A list iterator lets each event be replaced in place, so the returned list keeps the
        // order of the first query.
        ListIterator listIterator = events.listIterator();
        while (listIterator.hasNext()) {
            StoredEvent stored = (StoredEvent) listIterator.next();
            long eventId = stored.id;
            // Events without metadata rows are returned exactly as loaded.
            if (!metadataByEvent.containsKey(eventId)) {
                continue;
            }
            // The event is rebuilt from a builder with every metadata name/value pair added, then
            // stored again with its original id and context.
            EventBuilder builder = stored.event.toBuilder();
            for (Metadata metadata : (Set<Metadata>) metadataByEvent.get(eventId)) {
                builder.addMetadata(metadata.name, metadata.value);
            }
            TransportContext eventContext = stored.context;
            Event event = builder.build();
            listIterator.set(new StoredEvent(eventId, eventContext, event));
        }
        return events;
    }

    @Override
    public void onMessage(ByteBuffer buffer, BinaryReply reply) throws DecodeException, EncodeException {
        switch (kind) {
            // Basic message channel path. The message is decoded with the channel's codec and
            // passed to the handler with a kind-0 reply wrapper that encodes the answer with the
            // same codec. A `RuntimeException` from either decoding or the handler is logged and
            // answered with null, so the sender still gets a reply.
            case 1: {
                BasicChannel channel = (BasicChannel) secondary;
                try {
                    ((MessageHandler) primary).onMessage(channel.codec.decodeMessage(buffer), new ChannelDispatcher(this, 0, reply));
                } catch (RuntimeException e) {
                    Log.e("BasicMessageChannel#" + channel.name, "Failed to handle message", e);
                    reply.reply(null);
                }
                return;
            }
            default: {
                Channel channel = (Channel) secondary;
                MethodCodec codec = channel.codec;
                // The method call is decoded before the try block, so a decoding failure
                // propagates to the caller instead of being answered.
                ChannelDispatcher call = codec.decodeMethodCall(buffer);
                try {
                    ((CallHandler) primary).onMethodCall(call, new CallResult(this, 1, reply));
                } catch (RuntimeException e) {
                    Log.e("MethodChannel#" + channel.name, "Failed to handle method call", e);
                    // Handler failures are answered with an error envelope carrying the exception
                    // message and its stack trace.
                    reply.reply(codec.encodeErrorEnvelope(e.getMessage(), Log.getStackTraceString(e)));
                }
                return;
            }
        }
    }

    /**
     * Looks up a key in `secondary`, which must be a `Map`, a `JSONObject` or null. Null gives
     * null, `JSONObject.opt` gives null for a missing key, and any other type reports an
     * unsupported operation.
     */
    public Object lookup(String key) {
        Object object = secondary;
        if (object == null) {
            return null;
        }
        if (object instanceof Map) {
            return ((Map) object).get(key);
        }
        if (object instanceof JSONObject) {
            return ((JSONObject) object).opt(key);
        }
        Errors.unsupported();
        return null;
    }

    @Override
    public Object queryEvents() {
        Uploader uploader = (Uploader) primary;
        TransportContext context = (TransportContext) secondary;
        EventStore store = uploader.eventStore;
        // Wraps the store and context in a kind-6 instance whose `apply` runs as the transaction
        // body; its returned event list is cast to `Iterable`.
        return (Iterable) store.inTransaction(new ChannelDispatcher(store, context, 6, false));
    }

    /**
     * Needs both a key size from `setKeySize` and a variant in `secondary`. The key size is
     * checked first, so if both are missing the error names the key size.
     */
    public KeyParameters buildParams() {
        Integer keySize = (Integer) primary;
        if (keySize != null) {
            if ((Variant) secondary != null) {
                return new KeyParameters(keySize, (Variant) secondary);
            }
            Failures.failSecurity("Variant is not set");
        } else {
            Failures.failSecurity("Key size is not set");
        }
        return null;
    }

    @Override
    public float getMaxZoomRatio() {
        // Upper bound of the zoom `Range` in `secondary`; `applyZoomRatio` checks requests against
        // it.
        Comparable upper = ((Range) secondary).getUpper();
        return ((Number) upper).floatValue();
    }

    /**
     * Produces stream specs for every use case. Attached use cases keep their existing specs. New
     * use cases get specs resolved against the camera's supported surface combinations. The result
     * maps each use case to its spec, attached ones first, plus a stream limit. It needs the
     * `SizeResolver` in `primary` and the `CombinationRegistry` in `secondary`.
     */
    public SpecsResult resolveSuggestedSpecs(int cameraMode,
                                             CameraInfo cameraInfoInternal,
                                             ArrayList newUseCases,
                                             ArrayList attachedUseCases,
                                             SessionConfig sessionConfig,
                                             Range frameRateRange,
                                             boolean isFeatureComboInvocation)
    {
        // Shared default when the session type or surface priority option is absent.
        Integer zero = 0;
        ArrayList attachedSurfaces = new ArrayList<>();
        String cameraId = cameraInfoInternal.getCameraId();
        Map attachedStreamSpecs = new LinkedHashMap<>();
        Map surfaceToUseCase = new LinkedHashMap<>();
        int attachedCount = attachedUseCases.size();
        int attachedIndex = 0;
        // For each attached use case: require its stream spec and resolution, map it to a surface
        // config through the camera's combination, and record an `AttachedSurfaceInfo` so attached
        // surfaces take part in the new resolution.
        while (attachedIndex < attachedCount) {
            UseCase useCase = (UseCase) attachedUseCases.get(attachedIndex);
            attachedIndex++;
            StreamSpec streamSpec = useCase.streamSpec;
            if (streamSpec == null) {
                Errors.illegalArgument("Attached stream spec cannot be null for already attached use cases.");
                return null;
            }
            CombinationRegistry registry = (CombinationRegistry) secondary;
            if (registry == null) {
                Failures.failState("Required value was null.");
                return null;
            }
            int inputFormat = useCase.config.getInputFormat();
            Size resolution = useCase.getAttachedResolution();
            if (resolution == null) {
                Errors.illegalArgument("Attached surface resolution cannot be null for already attached use cases.");
                return null;
            }
            CaptureKind captureKind = useCase.config.getCaptureKind();
            boolean containsKey = registry.combinations.containsKey(cameraId);
            // `Checks.require` fails early when the id is absent; the locked `get` that follows
            // can still return null and is checked again below.
            Checks.require("No such camera id in supported combination list: ".concat(cameraId), containsKey);
            SurfaceCombination combination;
            synchronized (registry.lock) {
                combination = (SurfaceCombination) registry.combinations.get(cameraId);
            }
            if (combination == null) {
                Errors.illegalArgument("No such camera id in supported combination list: ".concat(cameraId));
                return null;
            }
            SurfaceConfig surfaceConfig = combination.toSurfaceConfig(cameraMode, inputFormat, resolution, captureKind);
            int format = useCase.config.getInputFormat();
            Size size = useCase.getAttachedResolution();
            DynamicRange dynamicRange = streamSpec.dynamicRange;
            ArrayList captureTypes = new ArrayList<>();
            // A shared use case contributes the capture type of every child; any other use case
            // contributes its own single type.
            if (useCase instanceof SharedUseCase) {
                for (UseCase child : (HashSet<UseCase>) ((SharedUseCase) useCase).children.useCases) {
                    captureTypes.add(child.config.getCaptureType());
                }
            } else {
                captureTypes.add(useCase.config.getCaptureType());
            }
            ImplementationOptions options = streamSpec.implementationOptions;
            int sessionType = (Integer) useCase.config.retrieveOption(UseCaseConfig.SESSION_TYPE, zero);
            OptionSource source = useCase.config;
            Range unspecified = StreamSpec.UNSPECIFIED_RANGE;
            // Absent frame rate falls back to `UNSPECIFIED_RANGE`; a null result is rejected.
            Range targetFrameRate = (Range) source.retrieveOption(UseCaseConfig.TARGET_FRAME_RATE, unspecified);
            if (targetFrameRate == null) {
                Errors.illegalArgument("Required value was null.");
                return null;
            }
            Boolean strict = (Boolean) useCase.config.retrieveOption(UseCaseConfig.STRICT_FRAME_RATE, Boolean.FALSE);
            boolean strictFrameRate = strict;
            UseCaseConfig config = useCase.config;
            Size configSize = useCase.getAttachedResolution();
            int sizeClass = config.getSizeClass(configSize);
            AttachedSurfaceInfo info = new AttachedSurfaceInfo(surfaceConfig, format, size, dynamicRange, captureTypes,
                    options, sessionType, targetFrameRate, strictFrameRate, sizeClass);
            attachedSurfaces.add(info);
            surfaceToUseCase.put(info, useCase);
            attachedStreamSpecs.put(useCase, streamSpec);
        }
        // `first` maps use case to existing spec; `second` maps surface info to use case, and is
        // used to map resolved attached specs back to their use cases.
        Pair pair = new Pair<>(attachedStreamSpecs, surfaceToUseCase);
        Map attachedSurfaceMap = (Map) pair.second;
        // Picks extended and default configs for each new use case, using the session's selection
        // option (DEFAULT if absent) and the requested frame rate range.
        HashMap configPairs = SizeSelector.selectConfigs(newUseCases,
                (SelectionOption) sessionConfig.retrieveOption(SessionConfig.SELECTION_OPTION, SelectionOption.DEFAULT),
                (SizeResolver) primary, frameRateRange);
        String combinationCameraId = cameraInfoInternal.getCameraId();
        Map newStreamSpecs = new LinkedHashMap<>();
        int limit;
        if (!newUseCases.isEmpty()) {
            LinkedHashMap configToUseCase = new LinkedHashMap<>();
            LinkedHashMap configToSizes = new LinkedHashMap<>();
            Rect sensorRect = null;
            try {
                sensorRect = cameraInfoInternal.getSensorRect();
            } catch (NullPointerException e) {
                // without a sensor rectangle the size stays unset
            }
            // The size helper gets the sensor size when the sensor rectangle was available, or
            // null otherwise.
            OutputHelper sizeHelper = new OutputHelper(cameraInfoInternal, sensorRect != null ? Rects.toSize(sensorRect) : null);
            int newCount = newUseCases.size();
            int newIndex = 0;
            // Each new use case's configs are merged. The merged config then keys both the
            // use-case lookup and its supported size list; a use case with no selected config pair
            // fails.
            while (newIndex < newCount) {
                UseCase useCase = (UseCase) newUseCases.get(newIndex);
                newIndex++;
                Object pairValue = configPairs.get(useCase);
                if (pairValue == null) {
                    Errors.illegalArgument("Required value was null.");
                    return null;
                }
                ConfigPair configs = (ConfigPair) pairValue;
                UseCaseConfig merged = useCase.mergeConfigs(cameraInfoInternal, configs.extendedConfig, configs.defaultConfig);
                configToUseCase.put(merged, useCase);
                configToSizes.put(merged, sizeHelper.getSupportedSizes(merged));
            }
            StabilizationMode stabilization = UseCaseChecks.resolveStabilization(newUseCases, new ConfigLookup(configPairs, 3, cameraInfoInternal));
            CombinationRegistry registry = (CombinationRegistry) secondary;
            if (registry == null) {
                Failures.failState("Required value was null.");
                return null;
            }
            Set keySet = attachedSurfaceMap.keySet();
            ArrayList attachedSurfaceList = new ArrayList<>(keySet);
            int useCaseCount = newUseCases.size();
            int useCaseIndex = 0;
            boolean hasVideoCapture;
            // Sets `hasVideoCapture` if any non-null new use case is video capture; running off
            // the end of the list leaves it false.
            while (true) {
                if (useCaseIndex >= useCaseCount) {
                    hasVideoCapture = false;
                    break;
                }
                UseCase useCase = (UseCase) newUseCases.get(useCaseIndex);
                useCaseIndex++;
                if (useCase != null && UseCaseChecks.isVideoCapture(useCase)) {
                    hasVideoCapture = true;
                    break;
                }
            }
            boolean containsKey = registry.combinations.containsKey(combinationCameraId);
            Checks.require("No such camera id in supported combination list: ".concat(combinationCameraId), containsKey);
            SurfaceCombination combination;
            synchronized (registry.lock) {
                combination = (SurfaceCombination) registry.combinations.get(combinationCameraId);
            }
            if (combination == null) {
                Errors.illegalArgument("No such camera id in supported combination list: ".concat(combinationCameraId));
                return null;
            }
            DisplayInfo displayInfo = combination.displayInfo;
            // The display size is recomputed under the display lock before the size definition
            // reads it.
            synchronized (displayInfo.lock) {
                displayInfo.displaySize = displayInfo.computeDisplaySize();
            }
            // With no size definition yet, a full refresh builds one. Otherwise a copy is made
            // with only the display size replaced by the fresh value and every other field kept.
            if (combination.sizeDefinition == null) {
                combination.refreshSizeDefinition();
            } else {
                Size displaySize = combination.displayInfo.getDisplaySize();
                Size baseSize = combination.getSizeDefinition().baseSize;
                LinkedHashMap baseSizeMap = combination.getSizeDefinition().baseSizeMap;
                LinkedHashMap recordSizeMap = combination.getSizeDefinition().recordSizeMap;
                Size maximumSize = combination.getSizeDefinition().maximumSize;
                LinkedHashMap maximumSizeMap = combination.getSizeDefinition().maximumSizeMap;
                LinkedHashMap ultraMaximumSizeMap = combination.getSizeDefinition().ultraMaximumSizeMap;
                LinkedHashMap lowResolutionSizeMap = combination.getSizeDefinition().lowResolutionSizeMap;
                LinkedHashMap highResolutionSizeMap = combination.getSizeDefinition().highResolutionSizeMap;
                combination.sizeDefinition = new SizeDefinition(baseSize, baseSizeMap, displaySize, recordSizeMap, maximumSize,
                        maximumSizeMap, ultraMaximumSizeMap, lowResolutionSizeMap, highResolutionSizeMap);
            }
            Range defaultRange = HighSpeedResolver.DEFAULT_RANGE;
            Iterable configs = configToSizes.keySet();
            // Session types are listed attached first, then new.
            ArrayList sessionTypes = new ArrayList<>(IterableSizes.sizeOf(attachedSurfaceList));
            for (Object item : attachedSurfaceList) {
                sessionTypes.add(Integer.valueOf(((AttachedSurfaceInfo) item).sessionType));
            }
            ArrayList newSessionTypes = new ArrayList<>(IterableSizes.sizeOf(configs));
            for (UseCaseConfig config : (Iterable<UseCaseConfig>) configs) {
                Integer sessionType = (Integer) config.retrieveOption(UseCaseConfig.SESSION_TYPE, zero);
                newSessionTypes.add(sessionType);
            }
            ArrayList allSessionTypes = Lists.plus(sessionTypes, newSessionTypes);
            // session type 1 marks a high-speed session
            boolean isHighSpeed = false;
            for (Object sessionType : allSessionTypes) {
                if (((Number) sessionType).intValue() == 1) {
                    isHighSpeed = true;
                    break;
                }
            }
            // All-or-none rule: for example, [1, 1] is high-speed, [0, 0] is normal, and [1, 0] is
            // rejected.
            if (isHighSpeed) {
                for (Object sessionType : allSessionTypes) {
                    if (((Number) sessionType).intValue() != 1) {
                        Errors.illegalArgument("All sessionTypes should be high-speed when any of them is high-speed");
                        return null;
                    }
                }
            }
            Map filteredSizes;
            // High-speed mode narrows sizes. Candidates come from `filterSizes` over all size
            // lists and are kept only if the high-speed resolver supports them. Each config's list
            // is then cut to those sizes, keeping its order; for example, [s1, s2] with only s2
            // supported becomes [s2].
            if (isHighSpeed) {
                HighSpeedResolver highSpeed = combination.highSpeedResolver;
                Iterable candidates = HighSpeedResolver.filterSizes(Lists.toList(configToSizes.values()));
                ArrayList supportedSizes = new ArrayList<>();
                for (Object candidate : candidates) {
                    Size size = (Size) candidate;
                    if (((List) highSpeed.supportedSizes.getValue()).contains(size)) {
                        supportedSizes.add(candidate);
                    }
                }
                filteredSizes = new LinkedHashMap<>(Maps.capacityFor(configToSizes.size()));
                for (Map.Entry entry : (Set<Map.Entry>) configToSizes.entrySet()) {
                    Object config = entry.getKey();
                    Iterable sizes = (List) entry.getValue();
                    ArrayList keptSizes = new ArrayList<>();
                    for (Object size : sizes) {
                        if (supportedSizes.contains((Size) size)) {
                            keptSizes.add(size);
                        }
                    }
                    filteredSizes.put(config, keptSizes);
                }
            } else {
                filteredSizes = configToSizes;
            }
            // Orders configs by descending surface priority. Distinct priorities are collected,
            // sorted ascending, then reversed. `configOrder` lists config indices per priority in
            // original order; for example, priorities [0, 2, 0] give order [1, 0, 2].
            List newConfigs = Lists.toList(filteredSizes.keySet());
            ArrayList configOrder = new ArrayList<>();
            ArrayList priorities = new ArrayList<>();
            for (UseCaseConfig config : (List<UseCaseConfig>) newConfigs) {
                Integer priority = (Integer) config.retrieveOption(UseCaseConfig.SURFACE_PRIORITY, zero);
                if (!priorities.contains(priority)) {
                    priorities.add(priority);
                }
            }
            if (priorities.size() > 1) {
                Collections.sort(priorities);
            }
            // Reversal runs even for a single priority, where it changes nothing.
            Collections.reverse(priorities);
            for (Object item : priorities) {
                int priority = ((Number) item).intValue();
                Iterator iterator = newConfigs.iterator();
                while (iterator.hasNext()) {
                    OptionSource config = (UseCaseConfig) iterator.next();
                    if (priority == ((Integer) config.retrieveOption(UseCaseConfig.SURFACE_PRIORITY, zero)).intValue()) {
                        configOrder.add(Integer.valueOf(newConfigs.indexOf(config)));
                    }
                }
            }
            // Dynamic ranges are resolved per config from the attached surfaces and the new
            // configs in priority order.
            LinkedHashMap dynamicRanges = combination.dynamicRangeResolver.resolve(attachedSurfaceList, newConfigs, configOrder);
            if (Logger.isDebugEnabled("CXCP")) {
                Log.d("CXCP", "resolvedDynamicRanges = " + dynamicRanges);
            }
            // JPEG_R counts if any attached surface or any new config uses it; new configs are
            // scanned only when no attached surface matched.
            boolean hasJpegR = false;
            for (Object item : attachedSurfaceList) {
                if (((AttachedSurfaceInfo) item).imageFormat == ImageFormat.JPEG_R) {
                    hasJpegR = true;
                    break;
                }
            }
            if (!hasJpegR) {
                for (Object config : filteredSizes.keySet()) {
                    if (((UseCaseConfig) config).getInputFormat() == ImageFormat.JPEG_R) {
                        hasJpegR = true;
                        break;
                    }
                }
            }
            // Strict frame rate must agree across every attached surface and new config. The first
            // value seen sets it, and any later difference fails; for example, attached true and
            // new false fails. With nothing to compare the result is false.
            Boolean strictSetting = null;
            for (Object item : attachedSurfaceList) {
                boolean strict = ((AttachedSurfaceInfo) item).strictFrameRate;
                if (strictSetting != null && !strictSetting.equals(strict)) {
                    Failures.failState("All isStrictFpsRequired should be the same");
                    return null;
                }
                strictSetting = strict;
            }
            for (UseCaseConfig config : (List<UseCaseConfig>) newConfigs) {
                Boolean strict = (Boolean) config.retrieveOption(UseCaseConfig.STRICT_FRAME_RATE, Boolean.FALSE);
                if (strictSetting != null && !strictSetting.equals(strict)) {
                    Failures.failState("All isStrictFpsRequired should be the same");
                    return null;
                }
                strictSetting = strict;
            }
            boolean strictFrameRate = strictSetting != null ? strictSetting : false;
            // The target range is merged from `UNSPECIFIED_RANGE`, first over attached surfaces
            // and then over new configs in priority order, honouring the strict flag.
            Range targetRange = StreamSpec.UNSPECIFIED_RANGE;
            for (Object item : attachedSurfaceList) {
                Range range = ((AttachedSurfaceInfo) item).frameRate;
                targetRange = SurfaceCombination.mergeFrameRates(range, targetRange, strictFrameRate);
            }
            for (Object item : configOrder) {
                OptionSource config = (UseCaseConfig) newConfigs.get(((Number) item).intValue());
                Range unspecified = StreamSpec.UNSPECIFIED_RANGE;
                Range range = (Range) config.retrieveOption(UseCaseConfig.TARGET_FRAME_RATE, unspecified);
                targetRange = SurfaceCombination.mergeFrameRates(range, targetRange, strictFrameRate);
            }
            boolean isPreviewStabilization = stabilization == StabilizationMode.PREVIEW;
            if (Logger.isDebugEnabled("CXCP")) {
                Log.d("CXCP",
                        "getSuggestedStreamSpecifications: isPreviewStabilizationSupported = " + combination.previewStabilizationSupported
                        + ", isFeatureComboInvocation = " + isFeatureComboInvocation);
            }
            // Unsupported preview stabilization is fatal only for a feature-combo invocation;
            // otherwise resolution goes on.
            if (isPreviewStabilization && !combination.previewStabilizationSupported && isFeatureComboInvocation) {
                Errors.illegalArgument("Preview stabilization is not supported by the camera.");
                return null;
            }
            // The bit depth becomes 10 as soon as any resolved dynamic range is 10-bit; otherwise
            // it stays 8.
            int bitDepth = 8;
            for (Object range : dynamicRanges.values()) {
                if (((DynamicRange) range).bitDepth == 10) {
                    bitDepth = 10;
                    break;
                }
            }
            FeatureSettings settings = new FeatureSettings(cameraMode, bitDepth, hasVideoCapture, stabilization, hasJpegR,
                    isHighSpeed, isFeatureComboInvocation, false, targetRange, strictFrameRate);
            combination.setFeatureSettings(settings);
            Collection rangeValues = dynamicRanges.values();
            CheckingMethod checkingMethod;
            // A feature-combo invocation counts the features in use: HDR, an upper frame rate of
            // 60, stabilization ON or PREVIEW, and JPEG_R. For example, HDR at 60 fps gives 2, so
            // WITH_FEATURE_COMBO; JPEG_R alone gives 1, so try without and then with it; 0 gives
            // WITHOUT. Any other invocation always resolves without the combo.
            if (!isFeatureComboInvocation) {
                checkingMethod = CheckingMethod.WITHOUT_FEATURE_COMBO;
            } else {
                int featureCount = rangeValues.contains(DynamicRange.HDR) ? 1 : 0;
                Integer upper = (Integer) targetRange.getUpper();
                // The upper bound is unboxed only after a null check, so a range without an upper
                // value adds nothing.
                if (upper != null && upper.intValue() == 60) {
                    featureCount++;
                }
                if (stabilization == StabilizationMode.ON || stabilization == StabilizationMode.PREVIEW) {
                    featureCount++;
                }
                if (hasJpegR) {
                    featureCount++;
                }
                if (featureCount > 1) {
                    checkingMethod = CheckingMethod.WITH_FEATURE_COMBO;
                } else if (featureCount == 1) {
                    checkingMethod = CheckingMethod.WITHOUT_FEATURE_COMBO_FIRST_AND_THEN_WITH_IT;
                } else {
                    checkingMethod = CheckingMethod.WITHOUT_FEATURE_COMBO;
                }
            }
            if (Logger.isDebugEnabled("CXCP")) {
                Log.d("CXCP", "resolveSpecsByCheckingMethod: checkingMethod = " + checkingMethod);
            }
            ResolvedSpecs resolved;
            switch (checkingMethod) {
                case WITHOUT_FEATURE_COMBO: {
                    // Settings are copied with the feature-combo switch off and no range, and
                    // stored on the combination before it resolves.
                    FeatureSettings withoutCombo = FeatureSettings.copy(settings, false, null, 895);
                    combination.setFeatureSettings(withoutCombo);
                    resolved = combination.resolveSpecs(withoutCombo, attachedSurfaceList, filteredSizes, newConfigs, configOrder, dynamicRanges);
                    break;
                }
                case WITH_FEATURE_COMBO: {
                    if (isFeatureComboInvocation) {
                        Range unspecified = StreamSpec.UNSPECIFIED_RANGE;
                    }
                    // The feature-combo copy keeps the merged target range.
                    FeatureSettings withCombo = FeatureSettings.copy(settings, true, targetRange, 639);
                    combination.setFeatureSettings(withCombo);
                    resolved = combination.resolveSpecs(withCombo, attachedSurfaceList, filteredSizes, newConfigs, configOrder, dynamicRanges);
                    break;
                }
                // Tries without the feature combo first. Only an `IllegalArgumentException`
                // triggers the second attempt with the combo on; any other exception, or a failure
                // in that second attempt, propagates.
                case WITHOUT_FEATURE_COMBO_FIRST_AND_THEN_WITH_IT: {
                    IllegalArgumentException failure;
                    try {
                        FeatureSettings withoutCombo = FeatureSettings.copy(settings, false, null, 895);
                        combination.setFeatureSettings(withoutCombo);
                        resolved = combination.resolveSpecs(withoutCombo, attachedSurfaceList, filteredSizes, newConfigs, configOrder, dynamicRanges);
                        // Leaving the switch here on success skips the retry entirely.
                        break;
                    } catch (IllegalArgumentException e) {
                        failure = e;
                    }
                    if (Logger.isDebugEnabled("CXCP")) {
                        Log.d("CXCP",
                                "Failed to find a supported combination without feature combo, trying again with feature combo",
                                failure);
                    }
                    FeatureSettings withCombo = FeatureSettings.copy(settings, true, null, 895);
                    combination.setFeatureSettings(withCombo);
                    resolved = combination.resolveSpecs(withCombo, attachedSurfaceList, filteredSizes, newConfigs, configOrder, dynamicRanges);
                    break;
                }
                default:
                    Branches.unmatched();
                    return null;
            }
            // Resolved new specs are keyed by merged config and mapped back to their use case; a
            // config without a spec fails. The stream limit comes from the same result.
            LinkedHashMap newSpecs = resolved.newUseCaseSpecs;
            LinkedHashMap attachedSpecs = resolved.attachedSpecs;
            limit = resolved.limit;
            for (Map.Entry entry : (Set<Map.Entry>) configToUseCase.entrySet()) {
                Object useCase = entry.getValue();
                Object spec = newSpecs.get(entry.getKey());
                if (spec == null) {
                    Errors.illegalArgument("Required value was null.");
                    return null;
                }
                newStreamSpecs.put(useCase, spec);
            }
            // Resolved attached specs are keyed by surface info; entries whose key is not one of
            // this call's attached surfaces are ignored.
            for (Map.Entry entry : (Set<Map.Entry>) attachedSpecs.entrySet()) {
                if (attachedSurfaceMap.containsKey(entry.getKey())) {
                    Object useCase = attachedSurfaceMap.get(entry.getKey());
                    if (useCase == null) {
                        Errors.illegalArgument("Required value was null.");
                        return null;
                    }
                    newStreamSpecs.put(useCase, entry.getValue());
                }
            }
        } else {
            // With no new use cases nothing is resolved: only attached specs are returned and the
            // limit is unbounded.
            limit = Integer.MAX_VALUE;
        }
        Map attached = (Map) pair.first;
        // Starts from the attached specs; new specs are added after and overwrite any entry for
        // the same use case.
        AbstractMap specs = new LinkedHashMap<>(attached);
        specs.putAll(newStreamSpecs);
        return new SpecsResult(specs, limit);
    }

    /**
     * Returns the entry at `index` only if its status is usable and it parsed. An out-of-range
     * index throws; for example, index 3 on a keyset of size 3. A bad status or a parse failure is
     * reported as a state failure instead.
     */
    public KeysetEntry getKeyAt(int index) {
        List list = (List) primary;
        if (index < 0 || index >= list.size()) {
            throw new IndexOutOfBoundsException(
                    Strings.builder("Invalid index ", index, " for keyset of size ").append(list.size())
                            .toString());
        }
        KeysetEntry entry = (KeysetEntry) list.get(index);
        if (!isUsable(entry.status)) {
            Failures.failState(Strings.concat("Keyset-Entry at position ", index, " has wrong status"));
            entry = null;
        } else if (entry.parseFailed) {
            Failures.failState(Strings.concat("Keyset-Entry at position ", index, " didn't parse correctly"));
            entry = null;
        } else {
            entry = (KeysetEntry) list.get(index);
        }
        return entry;
    }

    /**
     * Rebuilds the keyset proto from the entries in list order, which `getPrimitiveFor` relies on
     * to match indexes. The primary id is set from the entry marked primary; if several are
     * marked, the last one wins. Serialization errors are rethrown unchecked.
     */
    public KeysetProto toKeysetProto() {
        try {
            GeneratedMessageLite.Builder builder = KeysetProto.newBuilder();
            for (KeysetEntry entry : (List<KeysetEntry>) primary) {
                KeyObject key = entry.getKey();
                int id = entry.id;
                KeysetKey keyProto = buildKeyProto(key, entry.status, id);
                builder.copyOnWrite();
                KeysetProto.addKey((KeysetProto) builder.instance, keyProto);
                if (entry.isPrimary) {
                    builder.copyOnWrite();
                    KeysetProto.setPrimaryKeyId((KeysetProto) builder.instance, id);
                }
            }
            return (KeysetProto) builder.build();
        } catch (GeneralSecurityException e) {
            throw new UncheckedSecurityException(e);
        }
    }

    @Override
    public void reply(Object message) {
        ((BinaryReply) primary).reply(((BasicChannel) ((ChannelDispatcher) secondary).secondary).codec.encodeMessage(message));
    }

    @Override
    public void onFailure(Throwable throwable) {
        // A cancellation for the target value 2, which the message names as VideoCapture, is
        // logged only at debug level. Every other failure is a warning naming the target. Kind 19
        // logs for the single-processor node, other kinds for the dual node.
        switch (kind) {
            case 19: {
                int targets = ((OutputConfig) primary).targets;
                if (targets == 2 && throwable instanceof CancellationException) {
                    Logger.debug("SurfaceProcessorNode", "Downstream VideoCapture failed to provide Surface.");
                } else {
                    Logger.warn("SurfaceProcessorNode",
                            "Downstream node failed to provide Surface. Target: ".concat(TargetNames.describe(targets)), throwable);
                }
                return;
            }
            default: {
                int targets = ((OutputConfig) primary).targets;
                if (targets == 2 && throwable instanceof CancellationException) {
                    Logger.debug("DualSurfaceProcessorNode", "Downstream VideoCapture failed to provide Surface.");
                } else {
                    Logger.warn("DualSurfaceProcessorNode",
                            "Downstream node failed to provide Surface. Target: ".concat(TargetNames.describe(targets)), throwable);
                }
                return;
            }
        }
    }

    @Override
    public void onListen(ResultSink sink) {
        primary = sink;
    }

    @Override
    public Deferred clearZoom(RequestControl control) {
        CaptureRequest.Key[] keys = new CaptureRequest.Key[1];
        keys[0] = CaptureRequest.CONTROL_ZOOM_RATIO;
        ArrayList list = ArrayLists.listOf(keys);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            CaptureRequest.Key<Integer> key = CaptureRequest.CONTROL_SETTINGS_OVERRIDE;
            list.add(key);
        }
        return control.removeParameters(list, Priority.DEFAULT);
    }

    @Override
    public void onCancel() {
        primary = null;
    }

    @Override
    public void onComplete(PendingTask task) {
        ((PendingRequest) secondary).pending.remove((TaskCompletion) primary);
    }

    @Override
    public Rect getActiveArraySize() {
        CameraProperties properties = ((CameraHandle) primary).properties;
        CameraCharacteristics.Key<Rect> key = CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE;
        Object value = ((CameraPropertiesImpl) properties).get(key);
        value.getClass();
        return (Rect) value;
    }

    /**
     * Only the first non-null entry marked primary is examined. It is returned if it is ENABLED;
     * otherwise the call fails without looking further. If no entry is marked primary, it fails as
     * well.
     */
    public KeysetEntry getPrimaryKey() {
        for (KeysetEntry entry : (List<KeysetEntry>) primary) {
            if (entry == null || !entry.isPrimary) {
                continue;
            }
            if (entry.keyStatus == EntryStatus.ENABLED) {
                return entry;
            }
            Failures.failState("Keyset has primary which isn't enabled");
            return null;
        }
        Failures.failState("Keyset has no valid primary");
        return null;
    }

    /**
     * Validates the keyset before wrapping it. Only ENABLED keys are checked and counted; each
     * needs key data and a known prefix, and the primary id may appear at most once among them.
     * Every entry must also have parsed and have a usable status. The registry's wrapper for
     * `type` then wraps this keyset.
     */
    public Object getPrimitiveFor(Class type) throws GeneralSecurityException {
        List list = (List) primary;
        KeysetProto keyset = toKeysetProto();
        int loaded = KeysetUtil.LOADED;
        int primaryKeyId = keyset.getPrimaryKeyId();
        Iterator iterator = keyset.getKeyList().iterator();
        int enabledCount = 0;
        boolean hasPrimary = false;
        boolean allPublic = true;
        while (iterator.hasNext()) {
            KeysetKey keyProto = (KeysetKey) iterator.next();
            if (keyProto.getStatus() != KeyStatus.ENABLED) {
                continue;
            }
            if (!keyProto.hasKeyData()) {
                throw new GeneralSecurityException(String.format("key %d has no key data", Integer.valueOf(keyProto.getKeyId())));
            }
            if (keyProto.getOutputPrefix() == OutputPrefix.UNKNOWN_PREFIX) {
                throw new GeneralSecurityException(String.format("key %d has unknown prefix", Integer.valueOf(keyProto.getKeyId())));
            }
            if (keyProto.getStatus() == KeyStatus.UNKNOWN_STATUS) {
                throw new GeneralSecurityException(String.format("key %d has unknown status", Integer.valueOf(keyProto.getKeyId())));
            }
            if (keyProto.getKeyId() == primaryKeyId) {
                if (hasPrimary) {
                    Failures.failSecurity("keyset contains multiple primary keys");
                    return null;
                }
                hasPrimary = true;
            }
            // A keyset without a primary is still accepted when every enabled key is asymmetric
            // public material.
            if (keyProto.getKeyData().getMaterialType() != KeyMaterialType.ASYMMETRIC_PUBLIC) {
                allPublic = false;
            }
            enabledCount++;
        }
        // Zero enabled keys always fails, whatever else the keyset holds.
        if (enabledCount != 0) {
            if (!hasPrimary && !allPublic) {
                Failures.failSecurity("keyset doesn't contain a valid primary key");
                return null;
            }
            // Index `i` addresses both the entry list and the proto, because `toKeysetProto` adds
            // keys in list order.
            for (int i = 0; i < list.size(); i++) {
                if (((KeysetEntry) list.get(i)).parseFailed || !isUsable(((KeysetEntry) list.get(i)).status)) {
                    KeysetKey keyProto = keyset.getKey(i);
                    throw new GeneralSecurityException(Strings.builder("Key parsing of key with index ", i, " and type_url ")
                            .append(keyProto.getKeyData().getTypeUrl()).append(" failed, unable to get primitive").toString());
                }
            }
            // Wrappers are looked up by the requested primitive class in the global primitive
            // registry; a missing wrapper fails with the class named.
            PrimitiveRegistry registry = PrimitiveRegistryHolder.GLOBAL.current.get();
            HashMap wrappers = registry.wrappers;
            if (wrappers.containsKey(type)) {
                PrimitiveWrapper wrapper = (PrimitiveWrapper) wrappers.get(type);
                return wrapper.wrap(this, new RegistryCallback(registry, 0, wrapper));
            }
            Failures.failWithClass(type, "No wrapper found for ");
            return null;
        }
        Failures.failSecurity("keyset must contain at least one ENABLED key");
        return null;
    }

    @Override
    public float getMinZoomRatio() {
        Comparable lower = ((Range) secondary).getLower();
        return ((Number) lower).floatValue();
    }

    @Override
    public String toString() {
        // The keyset kind prints a description of its rebuilt proto; every other kind falls back
        // to the default object text.
        switch (kind) {
            case 14:
                return KeysetUtil.describe(toKeysetProto()).toString();
            default:
                return super.toString();
        }
    }

    @Override
    public void onException(Exception exception) {
        ((ResultCallback) primary).onException(exception);
    }

    public void onClosed(String name) {
        // Passes the close event to each registered state callback, handing over the wrapper in
        // `primary` as the session.
        for (CameraCaptureSession.StateCallback callback : ((CallbackList) secondary).callbacks) {
            callback.onClosed((CaptureSessionWrapper) primary);
        }
    }

    public void onConfigureFailed(String name) {
        // Same fan-out as `onClosed`, for a failed configuration.
        for (CameraCaptureSession.StateCallback callback : ((CallbackList) secondary).callbacks) {
            callback.onConfigureFailed((CaptureSessionWrapper) primary);
        }
    }

    public void onConfigured(String name) {
        // Same fan-out as `onClosed`, for a successful configuration.
        for (CameraCaptureSession.StateCallback callback : ((CallbackList) secondary).callbacks) {
            callback.onConfigured((CaptureSessionWrapper) primary);
        }
    }

    public void onError(String message) {
        // The pending call is marked inactive and its result cleared before the error is reported.
        PendingCall call = (PendingCall) primary;
        call.active = false;
        call.result = null;
        ((Reporter) secondary).reportError(message);
    }

    @Override
    public Deferred applyZoomRatio(float zoomRatio, RequestControl control) {
        float minZoomRatio = getMinZoomRatio();
        if (zoomRatio <= getMaxZoomRatio() && minZoomRatio <= zoomRatio) {
            Pair2[] parameters = new Pair2[1];
            CaptureRequest.Key<Float> key = CaptureRequest.CONTROL_ZOOM_RATIO;
            Float boxedRatio = zoomRatio;
            parameters[0] = new Pair2(key, boxedRatio);
            // The map is sized for its single zoom entry; the optional override entry is added to
            // it afterwards.
            LinkedHashMap map = new LinkedHashMap<>(Maps.capacityFor(1));
            Maps.putPairs(map, parameters);
            int sdk = Build.VERSION.SDK_INT;
            if (sdk >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                PropertyKeys keys = CameraProperties.KEYS;
                CameraProperties properties = ((CameraHandle) primary).properties;
                // These `getClass` calls throw `NullPointerException` if the keys or properties
                // are missing, before any property is read.
                keys.getClass();
                properties.getClass();
                if (sdk >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    CameraCharacteristics.Key overridesKey = CameraCharacteristics.CONTROL_AVAILABLE_SETTINGS_OVERRIDES;
                    int[] overrides = (int[]) ((CameraPropertiesImpl) properties).get(overridesKey);
                    // On API 34 and later the override is added only when the camera lists the zoom
                    // override as available.
                    if (overrides != null && IntArrays.contains(overrides, CameraMetadata.CONTROL_SETTINGS_OVERRIDE_ZOOM)) {
                        map.put(CaptureRequest.CONTROL_SETTINGS_OVERRIDE, CameraMetadata.CONTROL_SETTINGS_OVERRIDE_ZOOM);
                    }
                }
            }
            // Applies the collected parameters through the request control and returns its
            // deferred result.
            return RequestControl.updateParameters(control, map);
        }
        Errors.illegalArgument("Failed requirement.");
        return null;
    }
}
