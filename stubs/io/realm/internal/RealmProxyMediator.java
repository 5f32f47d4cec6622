// Stand-in for Realm Java that stores data on this machine.
package io.realm.internal;

import android.util.JsonReader;

import io.realm.*;

import org.json.*;

import java.io.IOException;
import java.util.*;

public abstract class RealmProxyMediator {
	public abstract <E extends RealmModel> E copyOrUpdate(Realm r, E o, boolean u, Map<RealmModel, RealmObjectProxy> c, Set<ImportFlag> f);
	public abstract ColumnInfo createColumnInfo(Class<? extends RealmModel> k, OsSchemaInfo i);
	public abstract <E extends RealmModel> E createDetachedCopy(E o, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> c);
	public abstract <E extends RealmModel> E createOrUpdateUsingJsonObject(Class<E> k, Realm r, JSONObject j, boolean u) throws JSONException;
	public abstract <E extends RealmModel> E createUsingJsonStream(Class<E> k, Realm r, JsonReader j) throws IOException;
	public boolean transformerApplied() { return false; }
	/**
	 * Only the abstract hooks are declared; the library's public wrappers that call them, such as
	 * getClazz, getSimpleClassName and hasPrimaryKey, do not exist here.
	 */
	protected abstract Class<? extends RealmModel> getClazzImpl(String name);
	public abstract Map<Class<? extends RealmModel>, OsObjectSchemaInfo> getExpectedObjectSchemaInfoMap();
	public abstract Set<Class<? extends RealmModel>> getModelClasses();
	protected abstract String getSimpleClassNameImpl(Class<? extends RealmModel> k);
	protected abstract boolean hasPrimaryKeyImpl(Class<? extends RealmModel> k);
	public abstract long insert(Realm r, RealmModel o, Map<RealmModel, Long> c);
	public abstract void insert(Realm r, Collection<? extends RealmModel> os);
	public abstract long insertOrUpdate(Realm r, RealmModel o, Map<RealmModel, Long> c);
	public abstract void insertOrUpdate(Realm r, Collection<? extends RealmModel> os);
	public abstract <E extends RealmModel> boolean isEmbedded(Class<E> k);
	public abstract <E extends RealmModel> E newInstance(Class<E> k, Object realm, Row row, ColumnInfo i, boolean defaults, List<String> exclude);
	public abstract <E extends RealmModel> void updateEmbeddedObject(Realm r, E unmanaged, E managed, Map<RealmModel, RealmObjectProxy> c, Set<ImportFlag> f);

	protected static void checkClass(Class<? extends RealmModel> k) { Objects.requireNonNull(k, "A class extending RealmObject must be provided"); }
	protected static void checkClassName(String name) { if (name == null || name.isEmpty()) throw new NullPointerException("A class name must be provided"); }
	/**
	 * Builds an IllegalArgumentException, whereas the library builds a RealmException with the
	 * same message.
	 */
	protected static RuntimeException getMissingProxyClassException(Object clazz) { return new IllegalArgumentException(clazz + " is not part of the schema for this Realm."); }
	protected static IllegalStateException getNotEmbeddedClassException(String name) { return new IllegalStateException("This class is not marked embedded: " + name); }
}
