// Stand-in for Realm Java that stores data on this machine.
package io.realm.mongodb;

public class Credentials {
	final String key;

	private Credentials(String key) { this.key = key; }

	public static Credentials apiKey(String key) { return new Credentials(key); }
}
