// Stand-in for Realm Java that stores data on this machine.
package io.realm.mongodb.sync;

import java.util.*;

public class MutableSubscriptionSet {
	private final List<Subscription> subscriptions = new ArrayList<>();

	MutableSubscriptionSet() { }

	public Subscription addOrUpdate(Subscription subscription) {
		subscriptions.removeIf(s -> s.getName().equals(subscription.getName()));
		subscriptions.add(subscription);
		return subscription;
	}
}
