// Stand-in for Realm Java that stores data on this machine.
package io.realm;

import java.util.*;

/** Iterators walk a snapshot, as the stand-in shares a managed list between threads where Realm gives each its own. */
public class RealmList<E> extends ArrayList<E> {
	private static final long serialVersionUID = 1L;

	@Override public Iterator<E> iterator() { return Collections.unmodifiableList(new ArrayList<>(this)).iterator(); }

	public void deleteAllFromRealm() {
		for (E e : new ArrayList<>(this)) {
			if (e instanceof RealmModel && Store.of(e) != null) RealmObject.deleteFromRealm((RealmModel) e);
		}
		clear();
	}
}
