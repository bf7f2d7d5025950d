/*
 * Extends the base MRAID controller with actions that leave the ad: opening the SMS app and the
 * phone dialer. It also hides the close button and passes SDK properties to the page.
 * createWebView supplies an MraidAdView switched to MRAID mode, which is what lets getAdView cast
 * the base web view. initialize injects the properties script before the base initialization runs.
 */
package net.daum.adam.publisher.mraid;

import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import net.daum.adam.publisher.impl.AdLogger;
import net.daum.adam.publisher.impl.AdUtil;

import org.json.JSONObject;

/**
 * Controller whose web view is an MraidAdView in MRAID mode; getWebView and getAdView return the
 * same object.
 */
class MraidActionController extends MraidController implements MraidActions {
    private static final String TAG = MraidActionController.class
            .getSimpleName();

    public MraidActionController(final MraidAdView adView) {
        super(adView);
    }

    public MraidActionController(final MraidAdView adView,
            final ViewState viewState) {
        super(adView, viewState);
    }

    public MraidActionController(final MraidAdView adView,
            final PlacementType placementType) {
        super(adView, placementType);
    }

    @Override
    protected MraidWebView createWebView(final Context context) {
        final MraidAdView mraidAdView = new MraidAdView(context);
        mraidAdView.setMraidMode(true);
        return mraidAdView;
    }

    @Override
    public MraidWebView getWebView() {
        // getAdView calls super.getWebView, so this override does not call itself.
        return getAdView();
    }

    @Override
    public void openSms(final JSONObject jsonObject) {
        // When no app takes an smsto URI, only a toast is shown and nothing is launched.
        if (!AdUtil.canHandleUrl(getContext(), "smsto:+82xxxxxxxx")) {
            Toast.makeText(getContext(), "This device cannot handle SMS data.",
                    Toast.LENGTH_SHORT).show();
        } else if (jsonObject.has("body") || jsonObject.has("recipient")) {
            try {
                final Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.putExtra("address", jsonObject.optString("recipient"));
                intent.putExtra("sms_body", jsonObject.optString("body"));
                intent.setType("vnd.android-dir/mms-sms");
                // NEW_TASK lets the controller's context start the activity even when that context
                // is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
            } catch (final Exception e) {
                /** Do Nothing **/
            }
        } else {
            Toast.makeText(getContext(),
                    "Need more information to launch SMS application.",
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void makeCall(final String url) {
        // A null url is reported through fireErrorEvent as an mraid.makeCall() error.
        if (url == null) {
            fireErrorEvent("올바른 전화번호가 아닙니다.", "mraid.makeCall()");
        } else {
            try {
                // Opens the dialer rather than placing the call; the intent is sent through a
                // PendingIntent with request code 0 and no flags.
                final Intent intent = new Intent(Intent.ACTION_DIAL,
                        Uri.parse(url));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                final PendingIntent pendingIntent = PendingIntent.getActivity(
                        getContext(), 0, intent, 0);
                try {
                    pendingIntent.send();
                } catch (final PendingIntent.CanceledException e) {
                    AdLogger.d(TAG, e.toString());
                }
            } catch (final ActivityNotFoundException e) {
                fireErrorEvent("전화 기능이 지원되지 않습니다.", "mraid.makeCall()");
            } catch (final Throwable t) {
                fireErrorEvent("전화 기능을 사용할 수 없습니다.", "mraid.makeCall()");
            }
        }
    }

    @Override
    public void initialize() {
        setAdamProperties();
        // Properties are injected before the base initialization, so they are already set when
        // that step runs.
        super.initialize();
    }

    public MraidAdView getAdView() {
        return (MraidAdView) super.getWebView();
    }

    public void setAdamProperties() {
        // The script calls setAdamProperties on window.mraidbridge, so that bridge object must
        // already exist in the page.
        getAdView()
                .injectJavaScript(
                        "window.mraidbridge.setAdamProperties({'isApp':true, 'sdkType':'AA','sdkVersion':'2.2.1.0'});");
    }

    public void removeCloseButton() {
        // Any exception from the view is logged and swallowed.
        try {
            getAdView().removeCloseButton();
        } catch (final Exception e) {
            AdLogger.d(TAG, "!!! " + e.toString());
        }
    }
}
