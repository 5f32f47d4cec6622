// Stand-in for Realm Java that stores data on this machine.
package io.realm;

/** Base of model classes. A managed object is the stored instance itself. */
public abstract class RealmObject implements RealmModel {
	transient Store realmStore;
	transient boolean realmGone;

	public static <E extends RealmModel> boolean isManaged(E object) { return object instanceof RealmObject && ((RealmObject) object).realmStore != null; }
	public final boolean isManaged() { return isManaged(this); }
	public final boolean isValid() { return Store.of(this) != null; }
	/** Queries run at once here, so objects are always loaded. */
	public final boolean isLoaded() { return true; }
	public final void deleteFromRealm() { deleteFromRealm(this); }

	public static <E extends RealmModel> void deleteFromRealm(E object) {
		Store store = Store.of(object);
		if (store == null) throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
		store.delete(object);
	}

	public final <E extends RealmModel> void addChangeListener(RealmChangeListener<E> listener) {
		if (realmStore == null) throw new IllegalArgumentException("Only managed objects can have listeners.");
		realmStore.listen(this, listener);
	}

	public final void removeChangeListener(RealmChangeListener<?> listener) {
		if (realmStore != null) realmStore.unlisten(this, listener);
	}
}
