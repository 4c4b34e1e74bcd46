// Stand-in for the Flutter embedding's fragment, which no registry serves: it creates the engine
// when attached and hands it to the host activity. delegate.isFlutterEngineFromHost tells whether
// the engine came ready from the host (never here).
package io.flutter.embedding.android;

import android.content.Context;

import androidx.fragment.app.Fragment;

import io.flutter.embedding.engine.FlutterEngine;

public class FlutterFragment extends Fragment {
    public final Delegate delegate = new Delegate();
    public FlutterEngine engine;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Always creates a fresh engine, whereas Flutter's fragment can also take one from the
        // host or the engine cache.
        engine = new FlutterEngine();
        ((FlutterFragmentActivity) requireActivity()).configureFlutterEngine(engine);
    }

    public static final class Delegate {
        public boolean isFlutterEngineFromHost;
    }
}
