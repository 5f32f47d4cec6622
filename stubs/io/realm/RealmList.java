// Stand-in for Realm Java that stores data on this machine.
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {
	private static final long serialVersionUID = 1L;

	public void deleteAllFromRealm() {
		for (E e : new ArrayList<>(this)) {
			if (e instanceof RealmModel && Store.of(e) != null) RealmObject.deleteFromRealm((RealmModel) e);
		}
		clear();
	}
}
