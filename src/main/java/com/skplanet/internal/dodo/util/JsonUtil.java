/*
 * Checks that a request string is a JSON object holding both "method" and "param" keys. Null,
 * empty or unparsable input gives false.
 */
package com.skplanet.internal.dodo.util;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

  public static boolean isValidRequest(String request) {
    boolean result = false;

    if (!TextUtils.isEmpty(request)) {
      JSONObject jo = parseJson(request);

      if (jo != null) {
        result = hasMethodAndParam(jo);
      }
    }

    return result;
  }

  /**
   * Returns null on any failure, including valid JSON that is not an object, such as "[1]".
   */
  private static JSONObject parseJson(String request) {
    JSONObject jo = null;

    try {
      jo = new JSONObject(request);
    } catch (JSONException e) {
      // NO-OP.
    } catch (Throwable e) {
      // NO-OP.
    }

    return jo;
  }

  private static boolean hasMethodAndParam(JSONObject jo) {
    // Tests key presence only, so a key whose value is JSON null still counts.
    return (jo != null && jo.has("method") && jo.has("param"));
  }

}
