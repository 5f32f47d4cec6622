// Stand-in for Realm Java that stores data on this machine.
package io.realm.mongodb;

public class AppConfiguration {
	final String appId;

	private AppConfiguration(String appId) { this.appId = appId; }

	public static class Builder {
		private final String appId;

		public Builder(String appId) { this.appId = appId; }
		public AppConfiguration build() { return new AppConfiguration(appId); }
	}
}
