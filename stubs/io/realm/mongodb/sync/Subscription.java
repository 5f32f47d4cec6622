// Stand-in for Realm Java that stores data on this machine.
package io.realm.mongodb.sync;

import io.realm.RealmQuery;

/** A named query; nothing is synced. */
public class Subscription {
	private final String name;
	final RealmQuery<?> query;

	private Subscription(String name, RealmQuery<?> query) {
		this.name = name;
		this.query = query;
	}

	public static <E> Subscription create(String name, RealmQuery<E> query) { return new Subscription(name, query); }
	public String getName() { return name; }
}
