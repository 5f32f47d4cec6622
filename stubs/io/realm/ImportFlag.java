// Stand-in for Realm Java that stores data on this machine.
package io.realm;

public enum ImportFlag {
	CHECK_SAME_VALUES_BEFORE_SET
}
