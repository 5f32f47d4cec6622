// Stand-in for Realm Java that stores data on this machine.
package io.realm;

public enum FieldAttribute {
	INDEXED, PRIMARY_KEY, REQUIRED
}
