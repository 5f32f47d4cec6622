// Stand-in for Realm Java that stores data on this machine.
package io.realm.internal;

public class OsObjectSchemaInfo {
	private final String className;

	public OsObjectSchemaInfo(String className) {
		this.className = className;
	}

	public String getClassName() {
		return className;
	}
}
