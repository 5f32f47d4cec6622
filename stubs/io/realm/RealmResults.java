// Stand-in for Realm Java that stores data on this machine.
package io.realm;

import java.util.*;

/** A live query result: runs its query again after the realm changed. Iterators walk a snapshot. */
public class RealmResults<E> extends AbstractList<E> {
	final Realm realm;
	final RealmQuery<E> query;
	volatile boolean loaded = true;
	private List<E> cache;
	private int seen;

	RealmResults(Realm realm, RealmQuery<E> query) {
		this.realm = realm;
		this.query = query;
	}

	private synchronized List<E> list() {
		int mods = realm.store.mods;
		if (cache == null || seen != mods) {
			cache = query.eval();
			seen = mods;
		}
		return cache;
	}

	@Override public E get(int index) { return list().get(index); }
	@Override public int size() { return list().size(); }
	@Override public Iterator<E> iterator() { return new ArrayList<>(list()).iterator(); }
	public boolean isLoaded() { return loaded; }
	public Realm getRealm() { return realm; }
	public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) { realm.store.listen(this, listener); }
	public void removeChangeListener(RealmChangeListener<RealmResults<E>> listener) { realm.store.unlisten(this, listener); }
}
