// Stand-in for Realm Java that stores data on this machine.
package io.realm.internal;

public abstract class ColumnInfo {
}
