// Stand-in for Realm Java that stores data on this machine.
package io.realm;

import io.realm.internal.*;

public class RealmSchema {
	final Store.Data data;
	private final RealmConfiguration configuration;

	RealmSchema(Store.Data data, RealmConfiguration configuration) {
		this.data = data;
		this.configuration = configuration;
	}

	/** Null if the class isn't stored. */
	public RealmObjectSchema get(String className) {
		Store.Table t = data.tables.get(className);
		return t == null ? null : new RealmObjectSchema(this, t);
	}

	public RealmObjectSchema create(String className) {
		if (contains(className)) throw new IllegalArgumentException("Class already exists: " + className);
		data.tables.put(className, new Store.Table(className));
		return get(className);
	}

	public boolean contains(String className) { return data.tables.containsKey(className); }

	/** The column info of a class served by one of the configuration's module mediators. */
	ColumnInfo getColumnInfo(Class<? extends RealmModel> clazz) {
		for (Object module : configuration.modules) {
			RealmProxyMediator m = Store.mediator(module);
			if (m != null && m.getModelClasses().contains(clazz)) return m.createColumnInfo(clazz, new OsSchemaInfo());
		}
		throw new IllegalStateException("No module mediator serves " + clazz);
	}
}
