// Stand-in for Realm Java that stores data on this machine: a typed realm over a Store. Objects
// read from it are the stored instances themselves; field writes on them persist at commit.
package io.realm;

import android.content.Context;

import java.util.*;

public class Realm extends BaseRealm {
	final Store store;
	private boolean closed, began;

	private Realm(Store store, RealmConfiguration configuration) {
		super(configuration);
		this.store = store;
	}

	/** Realm files go into context.getFilesDir() unless a configuration names another directory. */
	public static void init(Context context) { Store.dir = context.getFilesDir(); }

	public static Realm getInstance(RealmConfiguration configuration) {
		Store store = Store.open(configuration);
		Realm realm = new Realm(store, configuration);
		boolean fresh;
		synchronized (store) {
			fresh = store.fresh;
			store.fresh = false;
		}
		if (fresh && configuration.initialData != null) realm.executeTransaction(configuration.initialData);
		return realm;
	}

	public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) { return new RealmQuery<>(this, clazz); }
	@Override public RealmSchema getSchema() { return new RealmSchema(store.data, configuration); }
	public void beginTransaction() { store.begin(); began = true; }
	public void commitTransaction() { began = false; store.commit(); }
	public void cancelTransaction() { began = false; store.cancel(); }
	public boolean isInTransaction() { return store.lock.isHeldByCurrentThread(); }

	/** Commits when transaction returns; cancels and rethrows when it throws. */
	public void executeTransaction(Transaction transaction) {
		beginTransaction();
		try {
			transaction.execute(this);
			commitTransaction();
		} catch (Throwable e) {
			if (isInTransaction()) cancelTransaction();
			throw Realm.<RuntimeException>sneaky(e);
		}
	}

	/** Runs at once on this thread (inside the open transaction, if this thread has one). */
	public void executeTransactionAsync(Transaction transaction) {
		if (isInTransaction()) transaction.execute(this); else executeTransaction(transaction);
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> T sneaky(Throwable e) throws T { throw (T) e; }

	/** Like Realm, throws on a primary key that is already stored. */
	public void insert(RealmModel object) { store.insert(object, false, null); }
	public void insert(Collection<? extends RealmModel> objects) { all(objects, false); }
	public void insertOrUpdate(RealmModel object) { store.insert(object, true, null); }
	public void insertOrUpdate(Collection<? extends RealmModel> objects) { all(objects, true); }

	private void all(Collection<? extends RealmModel> objects, boolean update) {
		store.checkWrite();
		IdentityHashMap<Object, Object> cache = new IdentityHashMap<>();
		for (RealmModel o : objects) store.manage(o, cache, update);
	}

	public <E extends RealmModel> E copyToRealm(E object) { return copy(object, false); }
	public <E extends RealmModel> E copyToRealmOrUpdate(E object) { return copy(object, true); }

	@SuppressWarnings("unchecked")
	private <E> E copy(E object, boolean update) {
		store.checkWrite();
		return (E) store.manage(object, new IdentityHashMap<>(), update);
	}

	/** A detached deep copy. */
	public <E extends RealmModel> E copyFromRealm(E object) { return Store.detach(object, Integer.MAX_VALUE, new IdentityHashMap<>()); }

	public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> objects) {
		IdentityHashMap<Object, Object> cache = new IdentityHashMap<>();
		List<E> out = new ArrayList<>();
		for (E o : objects) out.add(Store.detach(o, Integer.MAX_VALUE, cache));
		return out;
	}

	public void delete(Class<? extends RealmModel> clazz) {
		store.checkWrite();
		for (Object o : new ArrayList<>(store.table(clazz).live)) store.delete(o);
	}

	/**
	 * Cancels a transaction this instance began (one begun through another instance of this thread
	 * stays open, as with Realm's shared per-thread instance); the data stays cached in memory.
	 */
	@Override
	public void close() {
		if (!closed && began && isInTransaction()) cancelTransaction();
		closed = true;
	}

	public interface Transaction {
		void execute(Realm realm);
	}
}
