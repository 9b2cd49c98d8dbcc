/*
 * Gson mapping of an IP lookup reply: the country name, the country code and the query value.
 */
package feed.reader.app.model;

import com.google.gson.annotations.SerializedName;

public class IpAPI {

	@SerializedName("country")
	public String country;
	@SerializedName("countryCode")
	public String countryCode;
	@SerializedName("query")
	public String query;

}
