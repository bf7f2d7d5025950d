package android.support.v4.j;

import java.util.Locale;

/**
 * Wraps strings in Unicode bidi controls (LRE, RLE, PDF, LRM, RLM) so text of one direction
 * displays correctly inside a context of the other.
 */
public final class a {
    private static final char b = '\u202a';
    private static final char c = '\u202b';
    private static final char d = '\u202c';
    private static final char e = '\u200e';
    private static final char f = '\u200f';
    private static final String g = Character.toString(e);
    private static final String h = Character.toString(f);
    private static final String i = "";
    private static final int j = 2;
    private static final int k_2 = 2;
    private static final int q = -1;
    private static final int r = 0;
    private static final int s_2 = 1;
    static j a = k.c;
    /**
     * Shared instances for left-to-right and right-to-left contexts with flag 2 and the default
     * heuristic; the builder c returns these when nothing is changed.
     */
    static final a l = new a(false, 2, a);
    static final a m = new a(true, 2, a);
    private final boolean n;
    private final int o;
    private final j p;

    public static a a(boolean rtlContext) {
        return new c(rtlContext).a();
    }

    public static a a() {
        return new c().a();
    }

    public static a a(Locale locale) {
        return new c(locale).a();
    }

    private static int c(String str) {
        return new d(str, false).b();
    }

    private static int d(String str) {
        return new d(str, false).a();
    }

    static boolean c(Locale locale) {
        return s.a(locale) == 1;
    }

    a(boolean defaultIsRtl, int flags, j defaultTextDirectionHeuristicCompat) {
        this.n = defaultIsRtl;
        this.o = flags;
        this.p = defaultTextDirectionHeuristicCompat;
    }

    public boolean b() {
        return this.n;
    }

    public boolean c() {
        // Bit 2 turns on the leading mark added by a(String, j, boolean).
        return (this.o & 2) != 0;
    }

    /**
     * Example in a left-to-right context: a right-to-left string becomes RLE + str + PDF, and with
     * isolate set a trailing mark from b(String, j) follows.
     */
    public String a(String str, j heuristic, boolean isolate) {
        boolean isRtl = heuristic.a(str, 0, str.length());
        StringBuilder result = new StringBuilder();
        if (c() && isolate) {
            result.append(c(str, isRtl ? k.b : k.a));
        }
        // Embedding is added only when the string's direction differs from the context's.
        if (isRtl != this.n) {
            result.append(isRtl ? c : b);
            result.append(str).append(d);
        } else {
            result.append(str);
        }
        if (isolate) {
            result.append(b(str, isRtl ? k.b : k.a));
        }
        return result.toString();
    }

    public String a(String str, j heuristic) {
        return a(str, heuristic, true);
    }

    public String a(String str, boolean isolate) {
        return a(str, this.p, isolate);
    }

    public boolean a(String str) {
        return this.p.a(str, 0, str.length());
    }

    public String b(String str) {
        return a(str, this.p, true);
    }

    /**
     * In a left-to-right context this gives LRM when the string is right-to-left or c(str) is 1.
     * In a right-to-left context it gives RLM unless the string is right-to-left and c(str) is not
     * -1.
     */
    private String b(String str, j heuristic) {
        boolean isRtl = heuristic.a(str, 0, str.length());
        if (!this.n && (isRtl || c(str) == 1)) {
            return g;
        } else if (!this.n || (isRtl && c(str) != -1)) {
            return "";
        } else {
            return h;
        }
    }

    /**
     * Same rule as b(String, j), but checked with d(str) to choose the leading mark.
     */
    private String c(String str, j heuristic) {
        boolean isRtl = heuristic.a(str, 0, str.length());
        if (!this.n && (isRtl || d(str) == 1)) {
            return g;
        } else if (!this.n || (isRtl && d(str) != -1)) {
            return "";
        } else {
            return h;
        }
    }
}
