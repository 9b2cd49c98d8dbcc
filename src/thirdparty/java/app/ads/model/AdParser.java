/*
 * Contract for turning a JSON object into AdSettings, given an AdManager.
 */
package app.ads.model;

import app.manager.AdManager;

import org.json.JSONException;
import org.json.JSONObject;

public interface AdParser {
    AdSettings parse(AdManager adm, JSONObject json) throws JSONException;
}
