/*
 * Turns a push payload JSON object into a PushMessage.
 */
package net.melsavo.company.notify;

import org.json.JSONException;
import org.json.JSONObject;

import cn.easybuild.android.core.model.Entity;

public class PushMessageParser {

    public PushMessage parse(JSONObject json) throws JSONException {
        Entity target = null;
        JSONObject targetJson = json.optJSONObject("target");
        if (targetJson != null) {
            target = new Entity();
            // A target object with no id still yields an Entity, with its id set to null.
            target.setId(targetJson.optString("id", null));
        }
        // type is required, and getInt throws JSONException when it is missing or not a number. A
        // missing title or content becomes an empty string.
        return new PushMessage(json.getInt("type"), json.optString("title"), json.optString("content"), target);
    }
}
