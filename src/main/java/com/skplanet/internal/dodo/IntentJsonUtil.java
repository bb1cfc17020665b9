/*
 * Converts between Android Intents, Bundles and IntentFilters and JSON text using org.json, with
 * no shared state. In the typed format each bundle key maps to a one-entry object whose key is a
 * type tag ("[B", "S", "Z", "I", "D", "L" or "O") and whose value is the data. bundleToTypedJson
 * writes that format, intentToJson nests it under "extras", and jsonToBundle and jsonToIntent read
 * the tags back. Failures never throw: to-JSON methods return an empty string, and from-JSON
 * methods return null or a partly filled result.
 */
package com.skplanet.internal.dodo;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.text.TextUtils;

import java.util.Iterator;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class IntentJsonUtil {

    /**
     * create a JSON document from the given {@link Intent} instance
     * 
     * @param intent an {@link Intent} instance
     * @return a JSON document as {@link String}
     */
    public static final String intentToJson(Intent intent) {
        // A null intent gives an empty string rather than null, as the other to-JSON methods do.
        if (intent == null) {
            return "";
        }
        String result = "";
        JSONObject json = new JSONObject();
        try {
            // JSONObject.put with a null value removes the key, so an intent without an action
            // yields JSON without "action".
            json.put("action", intent.getAction());

            if (intent.getType() != null) {
                json.put("type", intent.getType());
            }

            Bundle extras = intent.getExtras();
            if (extras != null) {
                String strJson = bundleToTypedJson(extras);
                // The typed string is parsed again so "extras" nests as an object, not as an
                // escaped string. If the bundle could not be converted, the empty string makes
                // this parse throw, and the whole result becomes empty.
                JSONObject jsb = new JSONObject(strJson);
                json.put("extras", jsb);
            }

            result = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            result = "";
        }
        return result;
    }
    
    /**
     * Create a {@link Bundle} instance from a JSON document
     * 
     * @param json a {@link String} instance contains JSON document
     * @return a created {@link Bundle} instance
     */
    public static final Bundle jsonToBundle(String json) {
        // Only null or empty input gives null; malformed JSON still yields a Bundle.
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        Bundle bundle = null;
        try {
            // The Bundle exists before parsing starts, so a parse error returns it empty, and a
            // later error returns it with the keys read so far.
            bundle = new Bundle();
            JSONObject jsonObject = new JSONObject(json);

            Iterator<?> topKeys = jsonObject.keys();

            while (topKeys.hasNext()) {
                String k = topKeys.next().toString();
                // Every top-level value must be an object; a plain value throws here and stops
                // reading the remaining keys.
                JSONObject jo = jsonObject.getJSONObject(k);
                Iterator<?> typeKeys = jo.keys();
                while (typeKeys.hasNext()) {
                    String typeKey = typeKeys.next().toString();
                    // For example {"count":{"I":3}} becomes putInt("count", 3). Other tags,
                    // including "O", are skipped. An untagged nested bundle such as
                    // {"inner":{"x":{"Z":true}}} adds nothing, because "x" matches no tag.
                    if (typeKey.equals("[B")) { // byte[]
                        // Uses the platform default charset, the same one the writers use to turn
                        // byte arrays into strings.
                        bundle.putByteArray(k, jo.getString(typeKey).getBytes());
                    } else if (typeKey.equals("S")) { // String
                        bundle.putString(k, jo.getString(typeKey));
                    } else if (typeKey.equals("Z")) { // boolean
                        bundle.putBoolean(k, jo.getBoolean(typeKey));
                    } else if (typeKey.equals("I")) { // int
                        bundle.putInt(k, jo.getInt(typeKey));
                    } else if (typeKey.equals("D")) { // double
                        bundle.putDouble(k, jo.getDouble(typeKey));
                    } else if (typeKey.equals("L")) { // long
                        bundle.putLong(k, jo.getLong(typeKey));
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bundle;
    }

    /**
     * create a JSON document from the given {@link Bundle} instance
     * 
     * @param bundle a {@link Bundle} instance
     * @return a {@link String} instance contains JSON document
     */
    public static final String bundleToJsonPlain(Bundle bundle) {
        if (bundle == null) {
            return "";
        }
        JSONObject extras = new JSONObject();
        String result = "";
        try {

            Set<String> keySet = bundle.keySet();
            Iterator<String> iterator = keySet.iterator();

            while (iterator.hasNext()) {
                String key = iterator.next();
                Object val = bundle.get(key);

                // The instanceof test makes val non-null, so the recursive call never gets null.
                if (val instanceof Bundle) {
                    String strJson = bundleToJsonPlain(bundle.getBundle(key));
                    JSONObject jsb = new JSONObject(strJson);
                    extras.put(key, jsb);
                } else if (val instanceof byte[]) {
                    byte[] ba = bundle.getByteArray(key);
                    // The byte array is turned into text with the platform default charset.
                    extras.put(key, new String(ba));
                } else {
                    // Any other value is passed to JSONObject.put as it is, with no type tag.
                    extras.put(key, bundle.get(key));
                }
            }

            result = extras.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            result = "";
        }

        return result;
    }

    /**
     * create a JSON document from the given {@link Bundle} instance,
     * tagging each value with its type
     * 
     * @param bundle a {@link Bundle} instance
     * @return a {@link String} instance contains JSON document
     */
    public static final String bundleToTypedJson(Bundle bundle) {
        if (bundle == null) {
            return "";
        }
        JSONObject extras = new JSONObject();
        String result = "";
        try {

            Set<String> keySet = bundle.keySet();
            Iterator<String> iterator = keySet.iterator();

            while (iterator.hasNext()) {
                String key = iterator.next();
                Object val = bundle.get(key);
                // A new one-entry object is made for each key, so tags never mix between keys.
                JSONObject typedObject = new JSONObject();

                // nested bundles are written without a type tag
                if (val instanceof Bundle) {
                    String strJson = bundleToTypedJson(bundle.getBundle(key));
                    JSONObject jsb = new JSONObject(strJson);
                    extras.put(key, jsb);
                    // continue skips the tagged put below, so a nested bundle is stored as its own
                    // typed object.
                    continue;
                } else if (val instanceof byte[]) {
                    typedObject.put("[B", new String((byte[]) val));
                } else if (val instanceof Integer || val instanceof Short) {
                    typedObject.put("I", val);
                } else if (val instanceof Boolean) {
                    typedObject.put("Z", val);
                } else if (val instanceof String || val instanceof Character) {
                    typedObject.put("S", val);
                } else if (val instanceof Double || val instanceof Float) {
                    typedObject.put("D", val);
                } else if (val instanceof Long) {
                    typedObject.put("L", val);
                } else {
                    // "O" is the fallback for any other type; neither jsonToBundle nor
                    // jsonToIntent reads it back.
                    typedObject.put("O", val);
                }

                extras.put(key, typedObject);
            }

            result = extras.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            result = "";
        }

        return result;
    }

    /**
     * Create a {@link IntentFilter} instance from a JSON document
     * 
     * @param json a JSON document as {@link String}
     * @return a created {@link IntentFilter} instance
     */
    public static final IntentFilter jsonToIntentFilter(String json) {
        // Null, empty or unparseable input returns null before any filter is built.
        if (!isJsonObject(json)) {
            return null;
        }

        IntentFilter ifilter = new IntentFilter();
        JSONObject jsonResult = null;
        try {
            jsonResult = new JSONObject(json);

            if (jsonResult.has("action")) { // action
                JSONArray array = jsonResult.getJSONArray("action");
                int m = array.length() - 1;
                // Arrays are walked from last to first, so ["a","b"] adds "b" and then "a".
                for (; m >= 0; m--) {
                    ifilter.addAction(array.getString(m));
                }
            }

            if (jsonResult.has("category")) { // category
                JSONArray array = jsonResult.getJSONArray("category");
                int m = array.length() - 1;
                for (; m >= 0; m--) {
                    ifilter.addCategory(array.getString(m));
                }
            }

            if (jsonResult.has("datatype")) { // type
                JSONArray array = jsonResult.getJSONArray("datatype");
                int m = array.length() - 1;
                for (; m >= 0; m--) {
                    // addDataType throws MalformedMimeTypeException for a bad MIME type, which the
                    // catch below turns into null.
                    ifilter.addDataType(array.getString(m));
                }
            }

            if (jsonResult.has("datascheme")) { // scheme
                JSONArray array = jsonResult.getJSONArray("datascheme");
                int m = array.length() - 1;
                for (; m >= 0; m--) {
                    ifilter.addDataScheme(array.getString(m));
                }
            }

            if (jsonResult.has("datapath")) { // path
                JSONArray array = jsonResult.getJSONArray("datapath");
                int m = array.length() - 1;
                for (; m >= 0; m--) {
                    JSONObject obj = array.getJSONObject(m);
                    // Each entry needs "path" and an int "type", which is passed to addDataPath as
                    // the pattern type.
                    ifilter.addDataPath(obj.getString("path"), obj.getInt("type"));
                }
            }

            if (jsonResult.has("authority")) { // authority
                JSONArray array = jsonResult.getJSONArray("authority");
                int m = array.length() - 1;
                for (; m >= 0; m--) {
                    JSONObject obj = array.getJSONObject(m);
                    // Both "host" and "port" are required strings; if either is missing, the whole
                    // filter becomes null.
                    ifilter.addDataAuthority(obj.getString("host"), obj.getString("port"));
                }
            }

            return ifilter;
        } catch (JSONException e) {
            // Any failure discards the partly built filter, and the method returns null.
            ifilter = null;
        } catch (IntentFilter.MalformedMimeTypeException e) {
            ifilter = null;
        }
        return null;
    }

    /**
     * Create a {@link Intent} instance from a JSON document
     * 
     * @param json a JSON document as {@link String}
     * @return a created {@link Intent} instance
     */
    public static final Intent jsonToIntent(String json) {
        if (!isJsonObject(json)) {
            return null;
        }

        Intent result = new Intent();
        JSONObject jsonResult = null, obj = null;
        String action = "", type = null;
        Uri uri = null;
        // -1 means no flag was given, so a JSON flag of -1 is never applied.
        int flag = -1;
        ComponentName componentName = null;
        try {
            jsonResult = new JSONObject(json);

            // "action" is required: if it is missing, getString throws and the method returns
            // null.
            action = jsonResult.getString("action");

            if (jsonResult.has("type")) { // type
                type = jsonResult.getString("type");
            }
            if (jsonResult.has("uri")) { // uri
                uri = Uri.parse(jsonResult.getString("uri"));
            }

            if (jsonResult.has("flag")) { // flag
                flag = jsonResult.getInt("flag");
            }

            if (jsonResult.has("component")) { // component
                obj = jsonResult.getJSONObject("component");
                String pkg = "";
                if (obj.has("package")) {
                    pkg = obj.getString("package");
                }

                String className = "";
                if (obj.has("class")) {
                    className = obj.getString("class");
                }

                // A component is set only when both the package and the class are non-empty.
                if (!TextUtils.isEmpty(pkg) && !TextUtils.isEmpty(className)) {
                    componentName = new ComponentName(pkg, className);
                }
            }

            JSONArray extras = null;
            JSONObject extrasObj = null;
            if (jsonResult.has("extras")) {
                // Unlike intentToJson's output, "extras" here must be an array of typed objects.
                // It is walked from last to first, so for a duplicate key the earliest entry wins:
                // in [{"n":{"I":1}},{"n":{"I":2}}], 2 is put first and then 1 overwrites it.
                extras = jsonResult.getJSONArray("extras");
                int m = extras.length() - 1;
                for (; m >= 0; m--) {
                    extrasObj = extras.getJSONObject(m);
                    Iterator<?> topKeys = extrasObj.keys();

                    while (topKeys.hasNext()) {
                        String k = topKeys.next().toString();
                        JSONObject jo = extrasObj.getJSONObject(k);
                        Iterator<?> typeKeys = jo.keys();
                        while (typeKeys.hasNext()) {
                            String typeKey = typeKeys.next().toString();
                            if (typeKey.equals("[B")) { // byte[]
                                result.putExtra(k, jo.getString(typeKey).getBytes());
                            } else if (typeKey.equals("S")) { // String
                                result.putExtra(k, jo.getString(typeKey));
                            } else if (typeKey.equals("Z")) { // boolean
                                result.putExtra(k, jo.getBoolean(typeKey));
                            } else if (typeKey.equals("I")) { // int
                                result.putExtra(k, jo.getInt(typeKey));
                            } else if (typeKey.equals("D")) { // double
                                result.putExtra(k, jo.getDouble(typeKey));
                            } else if (typeKey.equals("L")) { // long
                                result.putExtra(k, jo.getLong(typeKey));
                            }
                        }
                    }
                }
            }

            // The action, type, data, component and flags are applied only after all parsing
            // succeeds. Extras, though, were already put while parsing.
            if (action != null) {
                result.setAction(action);
            }
            if (type != null) {
                result.setType(type);
            }
            if (uri != null) {
                // setData() alone would clear the type set above
                if (type != null) {
                    result.setDataAndType(uri, type);
                } else {
                    result.setData(uri);
                }
            }
            if (componentName != null) {
                result.setComponent(componentName);
            }
            if (flag != -1) {
                // setFlags replaces every flag on the intent instead of adding to them.
                result.setFlags(flag);
            }

            return result;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Returns true only if the text parses as a JSON object; a JSON array gives false.
     */
    private static boolean isJsonObject(String json) {
        if (TextUtils.isEmpty(json)) {
            return false;
        }
        boolean result = false;
        try {
            new JSONObject(json);
            result = true;
        } catch (JSONException e) {
            // not a JSON object
        }
        return result;
    }

    /**
     * convert the given {@link Intent} to the JSON document
     * 
     * @param smsIntent an {@link Intent} to convert to JSON document
     * @return JSON document as {@link String}
     */
    public static final String smsIntentToJson(Intent smsIntent) {
        if (smsIntent == null) {
            return "";
        }
        JSONObject retJson = null;
        String ret = "";
        try {
            retJson = new JSONObject();
            retJson.put("action", smsIntent.getAction());
            JSONObject jsonSmsObject = null;
            // The "pdus" extra is cast to Object[], and each element must be a byte[] PDU.
            Object rawSms[] = (Object[]) smsIntent.getSerializableExtra("pdus");
            int smsCount = rawSms.length;
            retJson.put("count", smsCount);
            JSONArray smsArray = new JSONArray();
            SmsMessage msg;
            for (int i = 0; i < smsCount; i++) {
                byte[] smsPDU = (byte[]) rawSms[i];
                msg = SmsMessage.createFromPdu(smsPDU);
                jsonSmsObject = new JSONObject();
                jsonSmsObject.put("address", msg.getOriginatingAddress());
                jsonSmsObject.put("body", msg.getMessageBody());
                smsArray.put(jsonSmsObject);
            }
            // "count" is always written, but "message" appears only when at least one PDU was
            // present.
            if (smsArray.length() > 0) {
                retJson.put("message", smsArray);
            }
            ret = retJson.toString();
        } catch (JSONException e) {
            ret = "";
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * The private constructor prevents instances of this static-only class.
     */
    private IntentJsonUtil() {
    }
}
