// Stand-in for Realm Java that stores data on this machine.
package io.realm;

import io.realm.internal.*;

import java.io.Closeable;
import java.util.List;

public abstract class BaseRealm implements Closeable {
	/** Set around proxy construction by a mediator's newInstance; the stand-in needs nothing from it. */
	static final ThreadLocal<RealmObjectContext> objectContext = ThreadLocal.withInitial(RealmObjectContext::new);
	final RealmConfiguration configuration;

	BaseRealm(RealmConfiguration configuration) { this.configuration = configuration; }

	public abstract RealmSchema getSchema();

	@Override public void close() { }

	static final class RealmObjectContext {
		void set(BaseRealm realm, Row row, ColumnInfo columnInfo, boolean acceptDefaultValue, List<String> excludeFields) { }
		void clear() { }
	}
}
