// Stand-in for Realm Java that stores data on this machine.
package io.realm;

public final class RealmAny {
	private RealmAny() {
	}
}
