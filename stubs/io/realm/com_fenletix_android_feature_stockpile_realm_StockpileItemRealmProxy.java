// Stand-in for Realm Java that stores data on this machine.
package io.realm;

import com.fenletix.android.feature.stockpile.realm.StockpileItem;

import io.realm.internal.*;

import java.util.*;

@SuppressWarnings({"rawtypes", "unchecked"})
public class com_fenletix_android_feature_stockpile_realm_StockpileItemRealmProxy extends StockpileItem implements RealmObjectProxy {
	static final class StockpileItemColumnInfo extends ColumnInfo {
	}

	// Returns an empty column info and ignores the schema info, whereas the library's proxy fills
	// in the column keys of its class.
	static StockpileItemColumnInfo createColumnInfo(OsSchemaInfo i) { return new StockpileItemColumnInfo(); }
	static OsObjectSchemaInfo getExpectedObjectSchemaInfo() { return new OsObjectSchemaInfo("StockpileItem"); }
	// The column info, cache map and import flags are ignored; the object is handed back to
	// Realm's copyToRealm methods, whereas the library's proxy does the copy itself.
	static StockpileItem copyOrUpdate(Realm r, StockpileItemColumnInfo i, StockpileItem o, boolean update, Map c, Set f) { return update ? r.copyToRealmOrUpdate(o) : r.copyToRealm(o); }
	// The caller's cache map is ignored and a fresh identity map is used, so objects already
	// detached through that map are copied again.
	static StockpileItem createDetachedCopy(StockpileItem o, int depth, int maxDepth, Map c) { return Store.detach(o, maxDepth - depth, new IdentityHashMap<>()); }
	/** The stand-in offers no JSON import. */
	static StockpileItem createOrUpdateUsingJsonObject(Realm r, Object json, boolean update) { throw new UnsupportedOperationException(); }
	static StockpileItem createUsingJsonStream(Realm r, Object reader) { throw new UnsupportedOperationException(); }
	static long insert(Realm r, StockpileItem o, Map c) { return r.store.insert(o, false, c); }
	static void insert(Realm r, Iterator<? extends RealmModel> i, Map c) { while (i.hasNext()) r.store.insert(i.next(), false, c); }
	static long insertOrUpdate(Realm r, StockpileItem o, Map c) { return r.store.insert(o, true, c); }
	static void insertOrUpdate(Realm r, Iterator<? extends RealmModel> i, Map c) { while (i.hasNext()) r.store.insert(i.next(), true, c); }
}
