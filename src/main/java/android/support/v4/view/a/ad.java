package android.support.v4.view.a;

import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

import java.util.List;

/**
 * Forwards each provider call to the ae bridge. a(int) casts the bridge's result, so ae must
 * return an AccessibilityNodeInfo or null.
 */
final class ad extends AccessibilityNodeProvider {
    final ae a;

    ad(ae bridge) {
        this.a = bridge;
    }

    public AccessibilityNodeInfo a(int virtualViewId) {
        return (AccessibilityNodeInfo) this.a.a(virtualViewId);
    }

    public List a(String text, int virtualViewId) {
        return this.a.a(text, virtualViewId);
    }

    public boolean a(int virtualViewId, int action, Bundle arguments) {
        return this.a.a(virtualViewId, action, arguments);
    }
}
