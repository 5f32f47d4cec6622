// Stand-in for Realm Java that stores data on this machine.
package io.realm.mongodb;

import java.util.*;
import java.util.concurrent.ConcurrentHashMap;

/** No Atlas App server here: a login succeeds at once, on this thread, with a local user. */
public class App {
	private static final Map<String, User> USERS = new ConcurrentHashMap<>();
	private final String appId;

	public App(AppConfiguration configuration) { appId = configuration.appId; }

	public void loginAsync(Credentials credentials, Callback<User> callback) {
		User user = new User(appId, UUID.nameUUIDFromBytes((appId + ":" + credentials.key).getBytes()).toString());
		USERS.put(appId, user);
		callback.onResult(new Result<>(user));
	}

	public User currentUser() { return USERS.get(appId); }

	public interface Callback<T> {
		void onResult(Result<T> result);
	}

	public static class Result<T> {
		private final T value;

		Result(T value) { this.value = value; }

		public boolean isSuccess() { return true; }
		public T get() { return value; }
		public RuntimeException getError() { return null; }
	}
}
