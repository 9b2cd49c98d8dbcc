/*
 * Gson mapping of a JSON object that lists user agent strings in an array.
 */
package feed.reader.app.model;

import com.google.gson.annotations.SerializedName;

public class UserAgents {

	@SerializedName("user_agents")
	public String[] userAgents = null;

}
