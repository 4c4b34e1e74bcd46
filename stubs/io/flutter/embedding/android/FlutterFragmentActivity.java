// Stand-in for the Flutter embedding's host activity, which no registry serves: it adds the
// fragment that creates the engine, and configureFlutterEngine(engine) is the hook called once the
// engine exists.
package io.flutter.embedding.android;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import io.flutter.embedding.engine.FlutterEngine;

public class FlutterFragmentActivity extends FragmentActivity {
    public FlutterFragment flutterFragment;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        flutterFragment = (FlutterFragment) getSupportFragmentManager().findFragmentByTag("flutter_fragment");
        if (flutterFragment == null) {
            flutterFragment = new FlutterFragment();
            // Added without a view container, unlike Flutter's activity; commitNow attaches it at
            // once, so the engine hook runs inside onCreate.
            getSupportFragmentManager().beginTransaction().add(flutterFragment, "flutter_fragment").commitNow();
        }
    }

    /**
     * Empty here, whereas Flutter's default registers the generated plugins.
     */
    public void configureFlutterEngine(FlutterEngine engine) {
    }
}
