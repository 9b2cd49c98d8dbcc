package feed.reader.app.model;

import f5.b_2;

/**
 * userAgents stays null when its key is missing; guard before choosing one.
 */
public class UserAgents {

	@b_2("user_agents")
	public String[] userAgents = null;

}
