/*
 * Gson mapping of a JSON object whose api_keys array lists key strings.
 */
package feed.reader.app.model;

import com.google.gson.annotations.SerializedName;

public class APIKeys {

	@SerializedName("api_keys")
	public String[] keys = null;

}
