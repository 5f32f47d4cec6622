// Stand-in for Realm Java that stores data on this machine.
package io.realm;

import com.fenletix.android.feature.stockpile.realm.StockpileProduct;

import io.realm.internal.*;

import java.util.*;

@SuppressWarnings({"rawtypes", "unchecked"})
public class com_fenletix_android_feature_stockpile_realm_StockpileProductRealmProxy extends StockpileProduct implements RealmObjectProxy {
	static final class StockpileProductColumnInfo extends ColumnInfo {
	}

	static StockpileProductColumnInfo createColumnInfo(OsSchemaInfo i) { return new StockpileProductColumnInfo(); }
	static OsObjectSchemaInfo getExpectedObjectSchemaInfo() { return new OsObjectSchemaInfo("StockpileProduct"); }
	static StockpileProduct copyOrUpdate(Realm r, StockpileProductColumnInfo i, StockpileProduct o, boolean update, Map c, Set f) { return update ? r.copyToRealmOrUpdate(o) : r.copyToRealm(o); }
	// Unlike Realm's generated proxies, which reuse copies already recorded in the cache map c,
	// this ignores c and starts a fresh identity cache on each call.
	static StockpileProduct createDetachedCopy(StockpileProduct o, int depth, int maxDepth, Map c) { return Store.detach(o, maxDepth - depth, new IdentityHashMap<>()); }
	/** The stand-in offers no JSON import. */
	static StockpileProduct createOrUpdateUsingJsonObject(Realm r, Object json, boolean update) { throw new UnsupportedOperationException(); }
	static StockpileProduct createUsingJsonStream(Realm r, Object reader) { throw new UnsupportedOperationException(); }
	static long insert(Realm r, StockpileProduct o, Map c) { return r.store.insert(o, false, c); }
	static void insert(Realm r, Iterator<? extends RealmModel> i, Map c) { while (i.hasNext()) r.store.insert(i.next(), false, c); }
	static long insertOrUpdate(Realm r, StockpileProduct o, Map c) { return r.store.insert(o, true, c); }
	static void insertOrUpdate(Realm r, Iterator<? extends RealmModel> i, Map c) { while (i.hasNext()) r.store.insert(i.next(), true, c); }
}
