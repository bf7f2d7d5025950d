package android.support.v4.i;

import android.os.Build;
import android.os.Parcelable;

public class a {
    public static Parcelable.Creator a(c creator) {
        // Whatever the API level, the returned creator is a b wrapping the given one.
        if (Build.VERSION.SDK_INT >= 13) {
            e.a(creator);
        }
        return new b(creator);
    }
}
