// Stand-in for Realm Java that stores data on this machine.
package io.realm.internal;

public interface RealmObjectProxy {
	final class CacheData<E> {
	}
}
