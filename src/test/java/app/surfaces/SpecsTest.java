/*
 * Checks resolveSuggestedSpecs, which picks a stream spec for each new use case, keeps the specs
 * of attached ones and returns a frame-rate limit. The fixture camera lists sizes for formats 35
 * and 34, plus one high-speed size. d is built with a config factory, and its secondary is a
 * CombinationRegistry mapping camera id "0" to comb. run copies the lists into ArrayLists, since
 * List.of results are immutable, and passes a fresh empty SessionConfig on every call.
 */
package app.surfaces;

import static org.junit.Assert.*;

import android.graphics.Rect;
import android.util.Range;
import android.util.Size;

import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.camera.DisplayInfo;
import app.cameracore.*;
import app.core.ChannelDispatcher;
import app.sharing.SharedUseCase;
import app.stabilization.StabilizationMode;
import app.support.SpecsResult;
import app.usecase.DynamicRange;
import app.usecase.UseCase;

@RunWith(RobolectricTestRunner.class)
public class SpecsTest {
    static final String TR = UseCaseConfig.TARGET_FRAME_RATE, ST = UseCaseConfig.SESSION_TYPE,
            SF = UseCaseConfig.STRICT_FRAME_RATE, PR = UseCaseConfig.SURFACE_PRIORITY;
    static final Size VGA = new Size(640, 480), HD = new Size(1920, 1080), BIG = new Size(4000, 3000);
    final CameraInfo cam = new CameraInfo() {
        public String getCameraId() { return "0"; }
        public Rect getSensorRect() { return new Rect(0, 0, 4000, 3000); }
        // Format 35 lists 8000x6000, which exceeds the 4000x3000 sensor rect. The resolved results
        // pick BIG, never that size.
        public Map getOutputSizes() { return Map.of(35, List.of(VGA, new Size(8000, 6000), BIG, HD), 34, List.of(VGA, HD)); }
        public List getHighSpeedSizes() { return List.of(HD); }
    };
    final SurfaceCombination comb = new SurfaceCombination(cam, new DisplayInfo(RuntimeEnvironment.getApplication()), false);
    /**
     * The factory ignores both arguments and always yields format 35 with HDR dynamic range, which
     * shows up as the dynamic range of new specs.
     */
    final ChannelDispatcher d = new ChannelDispatcher((u, o) -> cfg(35, UseCaseConfig.DYNAMIC_RANGE, DynamicRange.HDR));

    { d.secondary = new CombinationRegistry(new HashMap<>(Map.of("0", comb))); }

    /**
     * kv alternates key and value. An odd count throws ArrayIndexOutOfBoundsException on the last
     * key.
     */
    static UseCaseConfig cfg(int format, Object... kv) {
        Map m = new HashMap();
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return new UseCaseConfig(format, CaptureKind.PREVIEW, m);
    }

    static Range r(int lo, int hi) { return new Range<>(lo, hi); }

    static UseCase uc(UseCaseConfig c) { return new UseCase(c, null); }

    SpecsResult run(List fresh, List attached, boolean combo) {
        return d.resolveSuggestedSpecs(0, cam, new ArrayList(fresh), new ArrayList(attached), new SessionConfig(new HashMap()), null, combo);
    }

    /**
     * Matches the message by prefix rather than by substring.
     */
    static void fails(Class<? extends Throwable> type, String msg, Runnable r) {
        Throwable t = assertThrows(type, r::run);
        assertTrue(t.getMessage(), t.getMessage().startsWith(msg));
    }

    @Test
    public void resolvesNewAndAttachedSpecs() {
        // The attached use case runs 15–30 fps and the new one asks for 24–60. The new one gets
        // the overlap 24–30, the largest allowed size BIG and HDR, while the attached one keeps
        // VGA, giving limit 30.
        UseCase a = new UseCase(cfg(35, TR, r(15, 30)), new StreamSpec(VGA, DynamicRange.SDR, r(15, 30), null));
        UseCase b = uc(cfg(35, TR, r(24, 60)));
        SpecsResult res = run(List.of(b), List.of(a), false);
        StreamSpec sb = (StreamSpec) res.specs.get(b), sa = (StreamSpec) res.specs.get(a);
        assertEquals(BIG, sb.resolution);
        assertEquals(DynamicRange.HDR, sb.dynamicRange);
        assertEquals(r(24, 30), sb.frameRate);
        assertEquals(VGA, sa.resolution);
        assertEquals(30, res.limit);
    }

    @Test
    public void attachedOnlyAndAttachedFaults() {
        // With only an attached SharedUseCase, its spec object is returned as is and the limit
        // stays Integer.MAX_VALUE. An attached use case without a spec, or with a null resolution,
        // is refused. A camera id missing from the registry is refused both for attached-only and
        // for new-only calls.
        StreamSpec s = new StreamSpec(HD, DynamicRange.SDR, r(30, 30), null);
        UseCase child = uc(cfg(35));
        UseCase shared = new SharedUseCase(cfg(34), s, new HashSet<>(List.of(child)));
        SpecsResult res = run(List.of(), List.of(shared), false);
        assertSame(s, res.specs.get(shared));
        assertEquals(Integer.MAX_VALUE, res.limit);
        fails(IllegalArgumentException.class, "Attached stream spec", () -> run(List.of(), List.of(uc(cfg(35))), false));
        UseCase noSize = new UseCase(cfg(35), new StreamSpec(null, DynamicRange.SDR, r(30, 30), null));
        fails(IllegalArgumentException.class, "Attached surface resolution", () -> run(List.of(), List.of(noSize), false));
        d.secondary = new CombinationRegistry(new HashMap<>());
        fails(IllegalArgumentException.class, "No such camera id", () -> run(List.of(), List.of(shared), false));
        fails(IllegalArgumentException.class, "No such camera id", () -> run(List.of(uc(cfg(35))), List.of(), false));
    }

    @Test
    public void higherPriorityMergesFirst() {
        // Priority 2 lets the high use case's 60 fps range win: the low one's 15 fps request is
        // replaced by 60–60 and the limit is 60.
        UseCase low = uc(cfg(35, TR, r(15, 15))), high = uc(cfg(35, TR, r(60, 60), PR, 2));
        SpecsResult res = run(List.of(low, high), List.of(), false);
        assertEquals(60, res.limit);
        assertEquals(r(60, 60), ((StreamSpec) res.specs.get(low)).frameRate);
    }

    @Test
    public void highSpeedSessionTypes() {
        fails(IllegalArgumentException.class, "All sessionTypes",
                () -> run(List.of(uc(cfg(34, ST, 1)), uc(cfg(35))), List.of(), false));
        UseCase a = uc(cfg(34, ST, 1)), b = uc(cfg(35, ST, 1));
        SpecsResult res = run(List.of(a, b), List.of(), false);
        assertEquals(HD, ((StreamSpec) res.specs.get(a)).resolution);
        assertEquals(HD, ((StreamSpec) res.specs.get(b)).resolution);
    }

    @Test
    public void strictFrameRates() {
        fails(IllegalStateException.class, "All isStrictFpsRequired",
                () -> run(List.of(uc(cfg(35, SF, true)), uc(cfg(35))), List.of(), false));
        fails(IllegalArgumentException.class, "Frame rate ranges",
                () -> run(List.of(uc(cfg(35, SF, true, TR, r(15, 15))), uc(cfg(35, SF, true, TR, r(60, 60)))), List.of(), false));
        UseCase a = uc(cfg(35, SF, true, TR, r(15, 30)));
        SpecsResult res = run(List.of(a, uc(cfg(35, SF, true, TR, r(24, 60)))), List.of(), false);
        assertEquals(r(24, 30), ((StreamSpec) res.specs.get(a)).frameRate);
    }

    @Test
    public void featureComboChecks() {
        // With the feature-combo argument, preview stabilization is refused; without it, the same
        // use case resolves to BIG.
        UseCase stab = uc(cfg(35, UseCaseConfig.STABILIZATION_MODE, StabilizationMode.PREVIEW));
        fails(IllegalArgumentException.class, "Preview stabilization", () -> run(List.of(stab), List.of(), true));
        assertEquals(BIG, ((StreamSpec) run(List.of(stab), List.of(), false).specs.get(stab)).resolution);
        // Format 4101 has no listed sizes, so both paths fail. The combo call still sets
        // comb.featureSettings.useFeatureCombo before failing, and the flag stays set afterwards.
        UseCase noSizes = uc(cfg(4101, UseCaseConfig.DYNAMIC_RANGE, DynamicRange.SDR));
        fails(IllegalArgumentException.class, "No supported size", () -> run(List.of(noSizes), List.of(), false));
        assertFalse(comb.featureSettings.useFeatureCombo);
        fails(IllegalArgumentException.class, "No supported size", () -> run(List.of(noSizes), List.of(), true));
        assertTrue(comb.featureSettings.useFeatureCombo);
    }
}
