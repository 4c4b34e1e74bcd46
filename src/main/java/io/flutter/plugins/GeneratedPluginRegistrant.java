package j4;

import app.core.ChannelDispatcher;
import app.core.Messenger;

/** Registers the plugins bundled with the app on an engine. */
public abstract class ga {
    public static void a(c6.c_2 engine) {
        new ChannelDispatcher((Messenger) engine.c.a0);
    }
}
