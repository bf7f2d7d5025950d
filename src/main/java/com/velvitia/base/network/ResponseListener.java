package com.velvitia.base.network;

import android.content.Context;

/**
 * Receives result codes from requests and views: 0 login succeeded, 1 logged out, 3 and 4 surface
 * events, 50 progress. Codes a listener does not know are ignored.
 */
public interface ResponseListener {

	public int onResult(int resultCode);

	public int onResult(int resultCode, int resultValue, String message);

	public boolean isCancelable();

	public Context getContext();
}
