/*
 * Parses the intro response and stores the fp_data and fp_image strings in ApiUrlBuilder's static
 * fields. A missing key stops parsing at that point; the exception is printed and the later fields
 * stay unset. onComplete opens the main screen without checking whether parsing worked.
 */
package com.velvitia.face.parody;

import com.velvitia.base.network.ResponseListener;
import com.velvitia.base.network.ResponseHandler;
import com.velvitia.face.parody.server.ApiUrlBuilder;

import org.json.JSONException;
import org.json.JSONObject;

class IntroDataCallback extends ResponseHandler {
    final IntroActivity activity;

    IntroDataCallback(IntroActivity activity, ResponseListener listener) {
        super(listener);
        this.activity = activity;
    }

    @Override
    public void parseJson(JSONObject jsonObject) {
        try {
            ApiUrlBuilder.fpData = jsonObject.getString("fp_data");
            ApiUrlBuilder.fpImage = jsonObject.getString("fp_image");
            int ver = jsonObject.getInt("ver");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onComplete() {
        activity.openMain();
    }
}
