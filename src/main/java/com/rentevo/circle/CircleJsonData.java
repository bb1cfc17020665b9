/*
 * Wraps one JSON object parsed from a string and reads typed values from it without throwing. Each
 * getter catches JSONException and returns a default: "0" for strings, 0 for numbers, false for
 * booleans and null for nested objects and arrays. A missing or unconvertible value therefore
 * cannot be told apart from a stored value equal to that default. The raw input string is kept
 * unchanged.
 */
package com.rentevo.circle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CircleJsonData {

	private String mJsonString;
	private JSONObject mJsonObj;
	
	/**
	 * On invalid JSON the error is only printed and mJsonObj is left empty, so the getters below
	 * answer their defaults.
	 */
	public CircleJsonData(String _jsonStr) {
		
		mJsonString = _jsonStr;
		try {
			mJsonObj = new JSONObject(_jsonStr);
		} catch (JSONException e) {
			e.printStackTrace();
			mJsonObj = new JSONObject();
		}
	}
	
	public String getOriginalJsonString() {
		return mJsonString;
	}
	
	public String getString(String _key) {
		
		String _result = "0";
		
		try {
			_result = mJsonObj.getString(_key);
		} catch (JSONException e) {
			
		}	
		
		return _result;
	}
	
	public int getInt(String _key) {
		
		int _result = 0;
		
		try {
			_result = mJsonObj.getInt(_key);
		} catch (JSONException e) {
			
		}
		
		return _result;
	}
	
	public long getLong(String _key) {
		
		long _result = 0;
		
		try {
			_result = mJsonObj.getLong(_key);
		} catch (JSONException e) {
			
		}
		
		return _result;
	}	

	public double getDouble(String _key) {
		
		double _result = 0.0;
		
		try {
			_result = mJsonObj.getDouble(_key);
		} catch (JSONException e) {
			
		}
		
		return _result;
	}
	
	public boolean getBoolean(String _key) {
			
		boolean _result = false;
			
		try {
			_result = mJsonObj.getBoolean(_key);
		} catch (JSONException e) {
			
		}
		
		return _result;
	}
	
	public JSONObject getJSONObject(String _key) {
		
		JSONObject _result = null;
		
		try {
			// Returns null, not an empty object, when the key is absent or not an object, so
			// callers must check for null.
			_result = mJsonObj.getJSONObject(_key);
		} catch (JSONException e) {

		}
		
		return _result;
	}
	
	public JSONArray getJSONArray(String _key) {
		
		JSONArray _result = null;
		
		try {
			_result = mJsonObj.getJSONArray(_key);
		} catch (JSONException e) {

		}
		
		return _result;
	}	
	
	
	@Override
	public String toString() {
		
		String _result = "JSONException";
		
		try {
			// Pretty-prints with an indent of 5 spaces per level; the text "JSONException" is
			// returned only if this call throws.
			_result = mJsonObj.toString(5);
		} catch (JSONException e) {

		}
		
		return _result;
	}
}
