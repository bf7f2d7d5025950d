package android.support.v4.g;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.support.v4.view.aa;
import android.view.KeyEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Drives a provider k for playback commands and state, notifies registered l callbacks after each
 * change, and on API 18 and above also mirrors the state through f.
 */
public class b extends a {
    public static final int i = 126;
    public static final int j = 127;
    public static final int k = 130;
    public static final int l = 1;
    public static final int m = 2;
    public static final int n = 4;
    public static final int o = 8;
    public static final int p = 16;
    public static final int q = 32;
    public static final int r = 64;
    public static final int s = 128;
    final Context a;
    final AudioManager c;
    final View d;
    final k b;
    final e h = new c(this);
    final Object e;
    final f f;
    final ArrayList g = new ArrayList();
    final KeyEvent.Callback t = new d(this);

    // Media key codes handled by this class
    static boolean a(int keyCode) {
        switch (keyCode) {
            case 79:
            case 85:
            case 86:
            case 87:
            case 88:
            case 89:
            case 90:
            case 91:
            case 126:
            case 127:
            case 130:
                return true;
        }
        return false;
    }

    public b(Activity activity, k provider) {
        this(activity, null, provider);
    }

    public b(View view, k provider) {
        this(null, view, provider);
    }

    private b(Activity activity, View view, k provider) {
        // Either activity or view must be non-null; with both null, view.getContext() throws
        // NullPointerException.
        a = activity != null ? activity : view.getContext();
        b = provider;
        c = (AudioManager) a.getSystemService(Context.AUDIO_SERVICE);
        // With an activity, the window's decor view is the view used for key handling.
        d = activity != null ? activity.getWindow().getDecorView() : view;
        e = aa.a(d);
        // Below API 18 f stays null and i() returns null.
        if (Build.VERSION.SDK_INT >= 18) {
            f = new f(a, c, d, h);
        } else {
            f = null;
        }
    }

    /**
     * Returns a copy of the callbacks, or null when none are registered, so a callback may add or
     * remove callbacks while being notified.
     */
    private l[] l() {
        if (g.size() <= 0) {
            return null;
        }
        l[] actions = new l[g.size()];
        g.toArray(actions);
        return actions;
    }

    private void m() {
        l[] actions = l();
        if (actions != null) {
            for (l action : actions) {
                action.a(this);
            }
        }
    }

    private void n() {
        l[] actions = l();
        if (actions != null) {
            for (l action : actions) {
                action.b(this);
            }
        }
    }

    /**
     * Copies the provider's current f(), e() and h() into f; does nothing below API 18.
     */
    private void o() {
        if (f != null) {
            f.a(b.f(), b.e(), b.h());
        }
    }

    @Override
    public void a() {
        // f is updated first, then the provider acts, and only then is the new state pushed and
        // listeners told, so they see the state after the change.
        if (f != null) {
            f.f();
        }
        b.a();
        o();
        m();
    }

    @Override
    public void b() {
        if (f != null) {
            f.h();
        }
        b.b();
        o();
        m();
    }

    @Override
    public void c() {
        if (f != null) {
            f.i();
        }
        b.c();
        o();
        m();
    }

    @Override
    public void a(long pos) {
        b.a(pos);
    }

    @Override
    public long d() {
        return b.d();
    }

    @Override
    public long e() {
        return b.e();
    }

    @Override
    public boolean f() {
        return b.f();
    }

    public Object i() {
        return f != null ? f.a() : null;
    }

    /**
     * Unlike the play, pause and stop paths, this also fires the b() notification on every
     * callback.
     */
    public void j() {
        o();
        m();
        n();
    }

    public void k() {
        f.b();
    }

    @Override
    public void a(l callback) {
        g.add(callback);
    }

    @Override
    public void b(l callback) {
        g.remove(callback);
    }

    public boolean a(KeyEvent event) {
        return aa.a(event, t, e, this);
    }

    @Override
    public int g() {
        return b.g();
    }

    @Override
    public int h() {
        return b.h();
    }
}
