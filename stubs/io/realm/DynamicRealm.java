// Stand-in for Realm Java that stores data on this machine.
package io.realm;

public class DynamicRealm extends BaseRealm {
	private final Store.Data data;

	DynamicRealm(RealmConfiguration configuration, Store.Data data) {
		super(configuration);
		this.data = data;
	}

	@Override public RealmSchema getSchema() { return new RealmSchema(data, configuration); }
}
