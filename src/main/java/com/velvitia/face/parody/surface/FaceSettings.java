/*
 * Holds per-face edit settings (feature offset ratios, an RGB colour and a filter name) and moves
 * them to and from a JSON string under short keys. Colour channels start at -1, and the ratios
 * start at 0.
 */
package com.velvitia.face.parody.surface;

import org.json.JSONException;
import org.json.JSONObject;

public class FaceSettings {

	public static final String KEY_WIDTH_RATIO = "wratio";
	public static final String KEY_HEIGHT_RATIO = "hratio";
	public static final String KEY_COLOR_R = "cr";
	public static final String KEY_COLOR_G = "cg";
	public static final String KEY_COLOR_B = "cb";
	public static final String KEY_FILTER = "filter";

	public float widthRatio = 0;
	public float heightRatio = 0;
	public int colorR = -1;
	public int colorG = -1;
	public int colorB = -1;
	public String filterName = "";
	
	public FaceSettings()
	{
		
	}

	/**
	 * Returns null if a put throws JSONException; floats are stored as doubles.
	 */
	public String toJson()
	{
		String str = null;
		try
		{
			JSONObject obj = new JSONObject();
			obj.put(KEY_WIDTH_RATIO, widthRatio);
			obj.put(KEY_HEIGHT_RATIO, heightRatio);
			obj.put(KEY_COLOR_R, colorR);
			obj.put(KEY_COLOR_G, colorG);
			obj.put(KEY_COLOR_B, colorB);
			obj.put(KEY_FILTER, filterName);
			
			str = obj.toString();
		} catch (JSONException e)
		{
			e.printStackTrace();
		}

		return str;
	}
	
	/**
	 * Copies all six fields; the filter name string is shared, not duplicated.
	 */
	public void copyFrom(FaceSettings settings)
	{
		this.colorR = settings.colorR;
		this.colorG = settings.colorG;
		this.colorB = settings.colorB;
		this.heightRatio = settings.heightRatio;
		this.widthRatio = settings.widthRatio;
		this.filterName = settings.filterName;
	}

	public void loadJson(String json)
	{
		// Keys that are missing or null keep their current values. If parsing fails partway, the
		// fields set before the failure keep their new values.
		if (json == null || json.length() == 0) return;

		try
		{
			JSONObject object = new JSONObject(json);

			if (object.isNull(KEY_WIDTH_RATIO) == false)
				this.widthRatio = (float)object.getDouble(KEY_WIDTH_RATIO);

			if (object.isNull(KEY_HEIGHT_RATIO) == false)
				this.heightRatio = (float)object.getDouble(KEY_HEIGHT_RATIO);

			if (object.isNull(KEY_COLOR_R) == false)
				this.colorR = object.getInt(KEY_COLOR_R);

			if (object.isNull(KEY_COLOR_G) == false)
				this.colorG = object.getInt(KEY_COLOR_G);

			if (object.isNull(KEY_COLOR_B) == false)
				this.colorB = object.getInt(KEY_COLOR_B);

			if (object.isNull(KEY_FILTER) == false)
				this.filterName = object.getString(KEY_FILTER);

		} catch (JSONException e)
		{
			e.printStackTrace();
		}
	}
	
	
}
