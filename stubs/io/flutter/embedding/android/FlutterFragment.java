// Stand-in for the Flutter embedding's fragment, which no registry serves: it creates the engine
// when attached and hands it to the host activity. S0.g tells whether the engine came ready from
// the host (never here).
package b6;

import android.content.Context;

import androidx.fragment.app.Fragment;

public class o_2 extends Fragment {
    public final Delegate S0 = new Delegate();
    public c6.c_2 engine;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        engine = new c6.c_2();
        ((p_2) requireActivity()).l(engine);
    }

    public static final class Delegate {
        public boolean g;
    }
}
