/*
 * Turns a Weibo answer text into its three error fields and formats them for messages; parse never
 * throws on bad text.
 */
package cn.welronia.glass.share.sinaapi;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Weibo API error (error, error_code, request). Text that is not such JSON is kept as the error.
 */
public class ErrorInfo {
    public String error;
    public String error_code;
    public String request;

    public static ErrorInfo parse(String jsonString) {
        ErrorInfo info = new ErrorInfo();
        try {
            JSONObject obj = new JSONObject(jsonString);
            // optString gives "" for a missing key, so a normal, non-error answer parses with an
            // empty error_code.
            info.error = obj.optString("error");
            info.error_code = obj.optString("error_code");
            info.request = obj.optString("request");
        } catch (JSONException e) {
            // When the text is not a JSON object, error_code and request stay null.
            info.error = jsonString;
        }
        return info;
    }

    @Override
    public String toString() {
        // With no code, only the error text is returned, or "null" if there is none.
        if (error_code == null || error_code.length() == 0) {
            return String.valueOf(error);
        }
        return "error: " + error + ", error_code: " + error_code + ", request: " + request;
    }
}
