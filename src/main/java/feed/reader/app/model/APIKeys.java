package feed.reader.app.model;

import f5.b_2;

/**
 * keys stays null when "api_keys" is absent; check before indexing.
 */
public class APIKeys {

	@b_2("api_keys")
	public String[] keys = null;

}
