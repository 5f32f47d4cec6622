// Stand-in for Realm Java that stores data on this machine.
package io.realm;

import com.fenletix.android.feature.stockpile.realm.Stockpile;

import io.realm.internal.*;

import java.util.*;

@SuppressWarnings({"rawtypes", "unchecked"})
public class com_fenletix_android_feature_stockpile_realm_StockpileRealmProxy extends Stockpile implements RealmObjectProxy {
	static final class StockpileColumnInfo extends ColumnInfo {
	}

	static StockpileColumnInfo createColumnInfo(OsSchemaInfo i) { return new StockpileColumnInfo(); }
	// Names the class but no fields, unlike Realm, which lists every property.
	static OsObjectSchemaInfo getExpectedObjectSchemaInfo() { return new OsObjectSchemaInfo("Stockpile"); }
	static Stockpile copyOrUpdate(Realm r, StockpileColumnInfo i, Stockpile o, boolean update, Map c, Set f) { return update ? r.copyToRealmOrUpdate(o) : r.copyToRealm(o); }
	static Stockpile createDetachedCopy(Stockpile o, int depth, int maxDepth, Map c) { return Store.detach(o, maxDepth - depth, new IdentityHashMap<>()); }
	/** The stand-in offers no JSON import. */
	static Stockpile createOrUpdateUsingJsonObject(Realm r, Object json, boolean update) { throw new UnsupportedOperationException(); }
	// Throws too; Realm's generated proxies read the JSON stream into a new object.
	static Stockpile createUsingJsonStream(Realm r, Object reader) { throw new UnsupportedOperationException(); }
	static long insert(Realm r, Stockpile o, Map c) { return r.store.insert(o, false, c); }
	static void insert(Realm r, Iterator<? extends RealmModel> i, Map c) { while (i.hasNext()) r.store.insert(i.next(), false, c); }
	static long insertOrUpdate(Realm r, Stockpile o, Map c) { return r.store.insert(o, true, c); }
	static void insertOrUpdate(Realm r, Iterator<? extends RealmModel> i, Map c) { while (i.hasNext()) r.store.insert(i.next(), true, c); }
}
