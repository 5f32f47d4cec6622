// Stand-in for Realm Java that stores data on this machine.
package io.realm.mongodb;

/** A locally logged-in user. */
public class User {
	private final String appId, id;

	User(String appId, String id) {
		this.appId = appId;
		this.id = id;
	}

	public String getId() { return id; }
	public String getAppId() { return appId; }
	public boolean isLoggedIn() { return true; }
}
