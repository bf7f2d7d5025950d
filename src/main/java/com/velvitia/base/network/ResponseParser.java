/*
 * Parses the stored response as JSON and records result and result_string when both are present.
 * It passes the data object to parseJson, or the whole object when data is absent or null.
 * onComplete runs in every case, even after a parse failure has set hasError.
 */
package com.velvitia.base.network;

import android.content.Context;

import org.json.JSONObject;

public class ResponseParser {

	public static void parse (Context context, ResponseHandler handler) {
		JSONObject json = null;
		try {
			json = new JSONObject(handler.getQuery());
			handler.result = null;
			handler.resultString = null;
			if (!json.isNull("result") && !json.isNull("result_string")) {
				handler.setResult(context, json.getString("result"), json.getString("result_string")); 
			}
			if ( !json.isNull("data")){
				json = json.getJSONObject("data");
				handler.parseJson(json);
			} else {
				handler.parseJson(json);
			}
		} catch (Exception e) {
			handler.hasError = true;
			e.printStackTrace();
		}
		handler.onComplete();
	}
}
