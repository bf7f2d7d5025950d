package android.support.v4.j;

import java.util.Locale;

/**
 * Builder for a. Defaults are the direction of the given or default locale, flag 2 and heuristic
 * a.a.
 */
public final class c {
    private boolean a_3;
    private int b;
    private j c;

    public c() {
        b(a.c(Locale.getDefault()));
    }

    public c(boolean isRtlContext) {
        b(isRtlContext);
    }

    public c(Locale locale) {
        b(a.c(locale));
    }

    private static a c(boolean isRtlContext) {
        return isRtlContext ? a.m : a.l;
    }

    private void b(boolean isRtlContext) {
        this.a_3 = isRtlContext;
        this.c = a.a;
        this.b = 2;
    }

    public a a() {
        // When the settings equal the defaults, the shared a.l or a.m is returned instead of a new
        // object. The heuristic is compared by identity.
        return (this.b == 2 && this.c == a.a) ? c(this.a_3) : new a(this.a_3, this.b, this.c);
    }

    public c a(boolean stereoReset) {
        if (stereoReset) {
            this.b |= 2;
        } else {
            // -3 is ~2, so only bit 2 is cleared.
            this.b &= -3;
        }
        return this;
    }

    public c a(j heuristic) {
        this.c = heuristic;
        return this;
    }
}
