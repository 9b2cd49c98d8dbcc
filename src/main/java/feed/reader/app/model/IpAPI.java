package feed.reader.app.model;

import f5.b_2;

/**
 * Every field is a string and is null when its key is missing.
 */
public class IpAPI {

	@b_2("country")
	public String country;
	@b_2("countryCode")
	public String countryCode;
	@b_2("query")
	public String query;

}
