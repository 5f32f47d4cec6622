// Stand-in for Realm Java that stores data on this machine.
package io.realm;

import java.io.File;
import java.util.*;

public class RealmConfiguration {
	private final File directory;
	private final String name;
	private final long schemaVersion;
	private final RealmMigration migration;
	final List<Object> modules;
	final Realm.Transaction initialData;

	protected RealmConfiguration(File directory, String name, long schemaVersion, RealmMigration migration, List<Object> modules, Realm.Transaction initialData) {
		this.directory = directory;
		this.name = name;
		this.schemaVersion = schemaVersion;
		this.migration = migration;
		this.modules = new ArrayList<>(modules);
		this.initialData = initialData;
	}

	public File getRealmDirectory() { return directory; }
	public String getPath() { return new File(directory, name).getAbsolutePath(); }
	public long getSchemaVersion() { return schemaVersion; }
	public RealmMigration getMigration() { return migration; }

	public static class Builder {
		private File directory = Store.dir;
		private String name = "default.realm";
		private long schemaVersion;
		private RealmMigration migration;
		private final List<Object> modules = new ArrayList<>();

		public Builder name(String name) { this.name = name; return this; }
		public Builder directory(File directory) { this.directory = directory; return this; }
		/**
		 * Negative versions are accepted here; Realm throws IllegalArgumentException for them.
		 */
		public Builder schemaVersion(long schemaVersion) { this.schemaVersion = schemaVersion; return this; }
		public Builder migration(RealmMigration migration) { this.migration = migration; return this; }

		public Builder modules(Object baseModule, Object... additionalModules) {
			modules.clear();
			modules.add(baseModule);
			modules.addAll(Arrays.asList(additionalModules));
			return this;
		}

		/** Accepted and ignored (no UI-thread checks here). */
		public Builder allowWritesOnUiThread(boolean allow) { return this; }
		public Builder allowQueriesOnUiThread(boolean allow) { return this; }

		public RealmConfiguration build() {
			// Realm throws this as soon as a Builder is created before Realm.init; here it comes
			// only at build, and not at all when directory() was given a directory.
			if (directory == null) throw new IllegalStateException("Call `Realm.init(Context)` before creating a RealmConfiguration");
			return new RealmConfiguration(directory, name, schemaVersion, migration, modules, null);
		}
	}
}
