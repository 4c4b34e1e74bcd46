// Stand-in for the Flutter embedding's host activity, which no registry serves: it adds the
// fragment that creates the engine, and l(engine) is the hook called once the engine exists.
package b6;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

public class p_2 extends FragmentActivity {
    public o_2 t0;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        t0 = (o_2) getSupportFragmentManager().findFragmentByTag("flutter_fragment");
        if (t0 == null) {
            t0 = new o_2();
            getSupportFragmentManager().beginTransaction().add(t0, "flutter_fragment").commitNow();
        }
    }

    public void l(c6.c_2 engine) {
    }
}
