// Stand-in for Realm Java that stores data on this machine.
package io.realm.mongodb.sync;

import io.realm.*;
import io.realm.mongodb.User;

import java.io.File;
import java.util.*;

/** Nothing is synced: the realm is the local file &lt;files&gt;/mongodb-realm/&lt;appId&gt;/&lt;userId&gt;/default.realm. */
public class SyncConfiguration extends RealmConfiguration {
	private SyncConfiguration(File directory, long schemaVersion, List<Object> modules, Realm.Transaction initialData) {
		super(directory, "default.realm", schemaVersion, null, modules, initialData);
	}

	/** Runs once, when the local file is created. */
	public interface InitialFlexibleSyncSubscriptions {
		void configure(Realm realm, MutableSubscriptionSet subscriptions);
	}

	public static class Builder {
		private final User user;
		private final List<Object> modules = new ArrayList<>();
		private long schemaVersion;
		private InitialFlexibleSyncSubscriptions initial;

		public Builder(User user) { this.user = user; }

		public Builder modules(Iterable<Object> modules) {
			this.modules.clear();
			modules.forEach(this.modules::add);
			return this;
		}

		public Builder schemaVersion(long schemaVersion) { this.schemaVersion = schemaVersion; return this; }
		public Builder initialSubscriptions(InitialFlexibleSyncSubscriptions action) { initial = action; return this; }

		public SyncConfiguration build() {
			File base = new RealmConfiguration.Builder().build().getRealmDirectory();
			InitialFlexibleSyncSubscriptions init = initial;
			// Each build hands the callback a new, empty MutableSubscriptionSet that nothing keeps
			// afterwards, whereas Realm stores and applies the initial subscriptions it is given.
			return new SyncConfiguration(new File(base, "mongodb-realm/" + user.getAppId() + "/" + user.getId()), schemaVersion, modules,
					init == null ? null : realm -> init.configure(realm, new MutableSubscriptionSet()));
		}
	}
}
