/*
 * Routes each Realm operation for three stockpile model types to the matching proxy class's static
 * method. It picks the branch by comparing a class against StockpileProduct, StockpileItem and
 * Stockpile in that order. Objects that Realm already manages are proxy subclasses of their model
 * class, so the copy, insert and update paths take getSuperclass() to recover the model class
 * before comparing. Any class outside the three ends in the exception from
 * getMissingProxyClassException. Adding a model type means adding a branch to each dispatching
 * method here, to MODEL_CLASSES and to the schema info map.
 */
package io.realm;

import android.util.JsonReader;

import com.fenletix.android.feature.stockpile.realm.Stockpile;
import com.fenletix.android.feature.stockpile.realm.StockpileItem;
import com.fenletix.android.feature.stockpile.realm.StockpileProduct;

import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.RealmProxyMediator;
import io.realm.internal.Row;

import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

@io.realm.annotations.RealmModule
class StockpileRealmModuleMediator extends RealmProxyMediator {
    /**
     * Fixed set of the three model classes that getModelClasses hands out. It is built once in the
     * static block below and is never rebuilt.
     */
    private static final java.util.Set<Class<? extends RealmModel>> MODEL_CLASSES;
    static {
        // The initial capacity of 3 matches the three classes added next.
        java.util.Set<Class<? extends RealmModel>> modelClasses = new java.util.HashSet<Class<? extends RealmModel>>(3);
        modelClasses.add(com.fenletix.android.feature.stockpile.realm.StockpileProduct.class);
        modelClasses.add(com.fenletix.android.feature.stockpile.realm.StockpileItem.class);
        modelClasses.add(com.fenletix.android.feature.stockpile.realm.Stockpile.class);
        // The set is wrapped as unmodifiable so callers of getModelClasses cannot add or remove
        // model classes from the shared static set.
        MODEL_CLASSES = java.util.Collections.unmodifiableSet(modelClasses);
    }

    /**
     * Copies obj into the realm, or updates the existing row when update is true. The work is done
     * by the proxy's copyOrUpdate, which receives the column info that the realm's schema holds
     * for that class.
     */
    @Override
    public <E extends io.realm.RealmModel> E copyOrUpdate(Realm realm, E obj, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // A managed Stockpile is a Stockpile proxy instance whose superclass is Stockpile, so the
        // superclass is taken. A plain new Stockpile() is used as its own class. Either way clazz
        // ends up as Stockpile.
        Class<?> clazz = obj instanceof RealmObjectProxy ? obj.getClass().getSuperclass() : obj.getClass();
        if (clazz.equals(com.fenletix.android.feature.stockpile.realm.StockpileProduct.class)) {
            // Column info is looked up from the realm's schema on each call and cast to the
            // proxy's own ColumnInfo subtype. The caller's update flag, cache and import flags go
            // straight through to the proxy.
            return (E) clazz.cast(com_fenletix_android_feature_stockpile_realm_StockpileProductRealmProxy.copyOrUpdate(realm, (com_fenletix_android_feature_stockpile_realm_StockpileProductRealmProxy.StockpileProductColumnInfo) realm.getSchema().getColumnInfo(com.fenletix.android.feature.stockpile.realm.StockpileProduct.class), (com.fenletix.android.feature.stockpile.realm.StockpileProduct) obj, update, cache, flags));
        } else if (clazz.equals(com.fenletix.android.feature.stockpile.realm.StockpileItem.class)) {
            return (E) clazz.cast(com_fenletix_android_feature_stockpile_realm_StockpileItemRealmProxy.copyOrUpdate(realm, (com_fenletix_android_feature_stockpile_realm_StockpileItemRealmProxy.StockpileItemColumnInfo) realm.getSchema().getColumnInfo(com.fenletix.android.feature.stockpile.realm.StockpileItem.class), (com.fenletix.android.feature.stockpile.realm.StockpileItem) obj, update, cache, flags));
        } else if (clazz.equals(com.fenletix.android.feature.stockpile.realm.Stockpile.class)) {
            return (E) clazz.cast(com_fenletix_android_feature_stockpile_realm_StockpileRealmProxy.copyOrUpdate(realm, (com_fenletix_android_feature_stockpile_realm_StockpileRealmProxy.StockpileColumnInfo) realm.getSchema().getColumnInfo(com.fenletix.android.feature.stockpile.realm.Stockpile.class), (com.fenletix.android.feature.stockpile.realm.Stockpile) obj, update, cache, flags));
        } else {
            // Reached for any class other than the three models, including a proxy of an unrelated
            // type.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Builds the column-to-key mapping for one model class from the native schema info. The
     * proxy's static createColumnInfo does the reading. checkClass runs before any comparison.
     */
    @Override
    public ColumnInfo createColumnInfo(Class<? extends RealmModel> clazz, OsSchemaInfo schemaInfo) {
        checkClass(clazz);
        if (clazz.equals(com.fenletix.android.feature.stockpile.realm.StockpileProduct.class)) {
            return com_fenletix_android_feature_stockpile_realm_StockpileProductRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.fenletix.android.feature.stockpile.realm.StockpileItem.class)) {
            return com_fenletix_android_feature_stockpile_realm_StockpileItemRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.fenletix.android.feature.stockpile.realm.Stockpile.class)) {
            return com_fenletix_android_feature_stockpile_realm_StockpileRealmProxy.createColumnInfo(schemaInfo);
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Makes an unmanaged copy of a managed object, following links down to maxDepth levels. The
     * caller's cache map is passed through unchanged to the proxy.
     */
    @Override
    public <E extends RealmModel> E createDetachedCopy(E realmObject, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // The superclass is taken unconditionally, without the instanceof check used in
        // copyOrUpdate, so the input is expected to be a managed proxy.
        Class<?> clazz = realmObject.getClass().getSuperclass();
        if (clazz.equals(com.fenletix.android.feature.stockpile.realm.StockpileProduct.class)) {
            // The starting depth is 0. For example, with maxDepth 1 the proxy copies this object
            // at depth 0 and linked objects at depth 1.
            return (E) clazz.cast(com_fenletix_android_feature_stockpile_realm_StockpileProductRealmProxy.createDetachedCopy((com.fenletix.android.feature.stockpile.realm.StockpileProduct) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.fenletix.android.feature.stockpile.realm.StockpileItem.class)) {
            return (E) clazz.cast(com_fenletix_android_feature_stockpile_realm_StockpileItemRealmProxy.createDetachedCopy((com.fenletix.android.feature.stockpile.realm.StockpileItem) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.fenletix.android.feature.stockpile.realm.Stockpile.class)) {
            return (E) clazz.cast(com_fenletix_android_feature_stockpile_realm_StockpileRealmProxy.createDetachedCopy((com.fenletix.android.feature.stockpile.realm.Stockpile) realmObject, 0, maxDepth, cache));
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Creates an object, or updates it when update is true, from a parsed JSONObject. The proxy
     * reads the fields for the requested class. Malformed JSON surfaces as the declared
     * JSONException.
     */
    @Override
    public <E extends RealmModel> E createOrUpdateUsingJsonObject(Class<E> clazz, Realm realm, JSONObject json, boolean update)
        throws JSONException {
        checkClass(clazz);
        if (clazz.equals(com.fenletix.android.feature.stockpile.realm.StockpileProduct.class)) {
            return clazz.cast(com_fenletix_android_feature_stockpile_realm_StockpileProductRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.fenletix.android.feature.stockpile.realm.StockpileItem.class)) {
            return clazz.cast(com_fenletix_android_feature_stockpile_realm_StockpileItemRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.fenletix.android.feature.stockpile.realm.Stockpile.class)) {
            return clazz.cast(com_fenletix_android_feature_stockpile_realm_StockpileRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Creates a new object by reading from an android JsonReader stream. Unlike the JSONObject
     * path, it takes no update flag. Reader failures surface as IOException.
     */
    @SuppressWarnings("cast")
    @Override
    public <E extends RealmModel> E createUsingJsonStream(Class<E> clazz, Realm realm, JsonReader reader)
        throws IOException {
        checkClass(clazz);
        if (clazz.equals(com.fenletix.android.feature.stockpile.realm.StockpileProduct.class)) {
            return clazz.cast(com_fenletix_android_feature_stockpile_realm_StockpileProductRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.fenletix.android.feature.stockpile.realm.StockpileItem.class)) {
            return clazz.cast(com_fenletix_android_feature_stockpile_realm_StockpileItemRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.fenletix.android.feature.stockpile.realm.Stockpile.class)) {
            return clazz.cast(com_fenletix_android_feature_stockpile_realm_StockpileRealmProxy.createUsingJsonStream(realm, reader));
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Always answers true; this method has no other branch.
     */
    @Override
    public boolean transformerApplied() {
        return true;
    }

    /**
     * Maps the simple model name back to its class. This is the inverse of getSimpleClassNameImpl.
     * The comparison is exact and case-sensitive, so "stockpile" falls through to the
     * missing-proxy exception while "Stockpile" returns Stockpile.class.
     */
    @Override
    public Class<? extends RealmModel> getClazzImpl(String className) {
        checkClassName(className);
        if (className.equals("StockpileProduct")) {
            return com.fenletix.android.feature.stockpile.realm.StockpileProduct.class;
        } else if (className.equals("StockpileItem")) {
            return com.fenletix.android.feature.stockpile.realm.StockpileItem.class;
        } else if (className.equals("Stockpile")) {
            return com.fenletix.android.feature.stockpile.realm.Stockpile.class;
        } else {
            throw getMissingProxyClassException(className);
        }
    }

    /**
     * Builds a fresh map on every call, with one expected schema entry per model class. Each entry
     * comes from that proxy's getExpectedObjectSchemaInfo, and the initial capacity of 3 matches
     * the three entries.
     */
    @Override
    public Map<Class<? extends RealmModel>, OsObjectSchemaInfo> getExpectedObjectSchemaInfoMap() {
        Map<Class<? extends RealmModel>, OsObjectSchemaInfo> infoMap = new HashMap<Class<? extends RealmModel>, OsObjectSchemaInfo>(3);
        infoMap.put(com.fenletix.android.feature.stockpile.realm.StockpileProduct.class, com_fenletix_android_feature_stockpile_realm_StockpileProductRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.fenletix.android.feature.stockpile.realm.StockpileItem.class, com_fenletix_android_feature_stockpile_realm_StockpileItemRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.fenletix.android.feature.stockpile.realm.Stockpile.class, com_fenletix_android_feature_stockpile_realm_StockpileRealmProxy.getExpectedObjectSchemaInfo());
        return infoMap;
    }

    /**
     * Returns the shared unmodifiable set from the static block rather than a copy.
     */
    @Override
    public java.util.Set<Class<? extends RealmModel>> getModelClasses() {
        return MODEL_CLASSES;
    }

    /**
     * Returns the bare class name without its package, matching the names that getClazzImpl
     * accepts.
     */
    @Override
    public String getSimpleClassNameImpl(Class<? extends RealmModel> clazz) {
        checkClass(clazz);
        if (clazz.equals(com.fenletix.android.feature.stockpile.realm.StockpileProduct.class)) {
            return "StockpileProduct";
        } else if (clazz.equals(com.fenletix.android.feature.stockpile.realm.StockpileItem.class)) {
            return "StockpileItem";
        } else if (clazz.equals(com.fenletix.android.feature.stockpile.realm.Stockpile.class)) {
            return "Stockpile";
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * isAssignableFrom accepts a model class and any of its subclasses, so a proxy class also
     * answers true. An unknown class answers false instead of throwing, unlike the equals-based
     * methods.
     */
    @Override
    public boolean hasPrimaryKeyImpl(Class<? extends RealmModel> clazz) {
        return (StockpileProduct.class.isAssignableFrom(clazz) || StockpileItem.class.isAssignableFrom(clazz) || Stockpile.class.isAssignableFrom(clazz));
    }

    /**
     * Inserts one object through the matching proxy and returns the long that the proxy's insert
     * produces. The caller's cache map is passed through.
     */
    @Override
    public long insert(Realm realm, RealmModel object, Map<RealmModel, Long> cache) {
        // Proxy instances are reduced to their model class the same way as in copyOrUpdate.
        Class<?> clazz = object instanceof RealmObjectProxy ? object.getClass().getSuperclass() : object.getClass();

        if (clazz.equals(com.fenletix.android.feature.stockpile.realm.StockpileProduct.class)) {
            return com_fenletix_android_feature_stockpile_realm_StockpileProductRealmProxy.insert(realm, (com.fenletix.android.feature.stockpile.realm.StockpileProduct) object, cache);
        } else if (clazz.equals(com.fenletix.android.feature.stockpile.realm.StockpileItem.class)) {
            return com_fenletix_android_feature_stockpile_realm_StockpileItemRealmProxy.insert(realm, (com.fenletix.android.feature.stockpile.realm.StockpileItem) object, cache);
        } else if (clazz.equals(com.fenletix.android.feature.stockpile.realm.Stockpile.class)) {
            return com_fenletix_android_feature_stockpile_realm_StockpileRealmProxy.insert(realm, (com.fenletix.android.feature.stockpile.realm.Stockpile) object, cache);
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Inserts a whole collection. The first object is handled alone, and the rest of the iterator
     * goes to the same proxy's bulk overload.
     */
    @Override
    public void insert(Realm realm, Collection<? extends RealmModel> objects) {
        Iterator<? extends RealmModel> iterator = objects.iterator();
        RealmModel object = null;
        // One cache map, sized to the collection, is shared by both the single-object call and the
        // iterator call.
        Map<RealmModel, Long> cache = new HashMap<RealmModel, Long>(objects.size());
        // For an empty collection, nothing is inserted and no proxy is chosen.
        if (iterator.hasNext()) {
            // the first object decides which proxy handles the rest of the collection
            object = iterator.next();
            Class<?> clazz = object instanceof RealmObjectProxy ? object.getClass().getSuperclass() : object.getClass();
            if (clazz.equals(com.fenletix.android.feature.stockpile.realm.StockpileProduct.class)) {
                com_fenletix_android_feature_stockpile_realm_StockpileProductRealmProxy.insert(realm, (com.fenletix.android.feature.stockpile.realm.StockpileProduct) object, cache);
            } else if (clazz.equals(com.fenletix.android.feature.stockpile.realm.StockpileItem.class)) {
                com_fenletix_android_feature_stockpile_realm_StockpileItemRealmProxy.insert(realm, (com.fenletix.android.feature.stockpile.realm.StockpileItem) object, cache);
            } else if (clazz.equals(com.fenletix.android.feature.stockpile.realm.Stockpile.class)) {
                com_fenletix_android_feature_stockpile_realm_StockpileRealmProxy.insert(realm, (com.fenletix.android.feature.stockpile.realm.Stockpile) object, cache);
            } else {
                throw getMissingProxyClassException(clazz);
            }
            // The iterator has already moved past the first object. For a list of three Stockpile
            // objects, element one goes to the single-object insert and elements two and three go
            // to the iterator overload. A one-element list skips this step.
            if (iterator.hasNext()) {
                if (clazz.equals(com.fenletix.android.feature.stockpile.realm.StockpileProduct.class)) {
                    com_fenletix_android_feature_stockpile_realm_StockpileProductRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.fenletix.android.feature.stockpile.realm.StockpileItem.class)) {
                    com_fenletix_android_feature_stockpile_realm_StockpileItemRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.fenletix.android.feature.stockpile.realm.Stockpile.class)) {
                    com_fenletix_android_feature_stockpile_realm_StockpileRealmProxy.insert(realm, iterator, cache);
                } else {
                    // This branch is unreachable in practice, because clazz already matched one of
                    // the three classes above or that earlier branch threw.
                    throw getMissingProxyClassException(clazz);
                }
            }
        }
    }

    /**
     * Works like the single-object insert, but routes to each proxy's insertOrUpdate so an
     * existing object can be updated rather than only added.
     */
    @Override
    public long insertOrUpdate(Realm realm, RealmModel obj, Map<RealmModel, Long> cache) {
        Class<?> clazz = obj instanceof RealmObjectProxy ? obj.getClass().getSuperclass() : obj.getClass();
        if (clazz.equals(com.fenletix.android.feature.stockpile.realm.StockpileProduct.class)) {
            return com_fenletix_android_feature_stockpile_realm_StockpileProductRealmProxy.insertOrUpdate(realm, (com.fenletix.android.feature.stockpile.realm.StockpileProduct) obj, cache);
        } else if (clazz.equals(com.fenletix.android.feature.stockpile.realm.StockpileItem.class)) {
            return com_fenletix_android_feature_stockpile_realm_StockpileItemRealmProxy.insertOrUpdate(realm, (com.fenletix.android.feature.stockpile.realm.StockpileItem) obj, cache);
        } else if (clazz.equals(com.fenletix.android.feature.stockpile.realm.Stockpile.class)) {
            return com_fenletix_android_feature_stockpile_realm_StockpileRealmProxy.insertOrUpdate(realm, (com.fenletix.android.feature.stockpile.realm.Stockpile) obj, cache);
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Has the same first-object-then-iterator structure as the collection insert, using
     * insertOrUpdate on both calls.
     */
    @Override
    public void insertOrUpdate(Realm realm, Collection<? extends RealmModel> objects) {
        Iterator<? extends RealmModel> iterator = objects.iterator();
        RealmModel object = null;
        // The shared cache is created per call and sized from objects.size(), as in the collection
        // insert.
        Map<RealmModel, Long> cache = new HashMap<RealmModel, Long>(objects.size());
        if (iterator.hasNext()) {
            // the first object decides which proxy handles the rest of the collection
            object = iterator.next();
            Class<?> clazz = object instanceof RealmObjectProxy ? object.getClass().getSuperclass() : object.getClass();
            if (clazz.equals(com.fenletix.android.feature.stockpile.realm.StockpileProduct.class)) {
                com_fenletix_android_feature_stockpile_realm_StockpileProductRealmProxy.insertOrUpdate(realm, (com.fenletix.android.feature.stockpile.realm.StockpileProduct) object, cache);
            } else if (clazz.equals(com.fenletix.android.feature.stockpile.realm.StockpileItem.class)) {
                com_fenletix_android_feature_stockpile_realm_StockpileItemRealmProxy.insertOrUpdate(realm, (com.fenletix.android.feature.stockpile.realm.StockpileItem) object, cache);
            } else if (clazz.equals(com.fenletix.android.feature.stockpile.realm.Stockpile.class)) {
                com_fenletix_android_feature_stockpile_realm_StockpileRealmProxy.insertOrUpdate(realm, (com.fenletix.android.feature.stockpile.realm.Stockpile) object, cache);
            } else {
                throw getMissingProxyClassException(clazz);
            }
            // Only the elements after the first reach the iterator overload. For example, two
            // StockpileItem objects mean one single call followed by one iterator call holding one
            // element.
            if (iterator.hasNext()) {
                if (clazz.equals(com.fenletix.android.feature.stockpile.realm.StockpileProduct.class)) {
                    com_fenletix_android_feature_stockpile_realm_StockpileProductRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.fenletix.android.feature.stockpile.realm.StockpileItem.class)) {
                    com_fenletix_android_feature_stockpile_realm_StockpileItemRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.fenletix.android.feature.stockpile.realm.Stockpile.class)) {
                    com_fenletix_android_feature_stockpile_realm_StockpileRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else {
                    throw getMissingProxyClassException(clazz);
                }
            }
        }
    }

    /**
     * None of the three models is embedded, so each known class returns false. Any other class
     * throws instead of returning false.
     */
    @Override
    public <E extends RealmModel> boolean isEmbedded(Class<E> clazz) {
        if (clazz.equals(com.fenletix.android.feature.stockpile.realm.StockpileProduct.class)) {
            return false;
        } else if (clazz.equals(com.fenletix.android.feature.stockpile.realm.StockpileItem.class)) {
            return false;
        } else if (clazz.equals(com.fenletix.android.feature.stockpile.realm.Stockpile.class)) {
            return false;
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Builds a new proxy instance for a row, first loading the realm, row, column info,
     * default-value flag and excluded fields into the shared object context.
     */
    @Override
    public <E extends RealmModel> E newInstance(Class<E> clazz, Object baseRealm, Row row, ColumnInfo columnInfo, boolean acceptDefaultValue, List<String> excludeFields) {
        // The context is filled before the proxy is constructed and is cleared in the finally
        // block. It is therefore reset even when checkClass or the missing-proxy branch throws.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        try {
            objectContext.set((BaseRealm) baseRealm, row, columnInfo, acceptDefaultValue, excludeFields);
            checkClass(clazz);
            if (clazz.equals(com.fenletix.android.feature.stockpile.realm.StockpileProduct.class)) {
                // The proxy is created with no constructor arguments; what ties it to baseRealm
                // and row here is the context set just above.
                return clazz.cast(new com_fenletix_android_feature_stockpile_realm_StockpileProductRealmProxy());
            } else if (clazz.equals(com.fenletix.android.feature.stockpile.realm.StockpileItem.class)) {
                return clazz.cast(new com_fenletix_android_feature_stockpile_realm_StockpileItemRealmProxy());
            } else if (clazz.equals(com.fenletix.android.feature.stockpile.realm.Stockpile.class)) {
                return clazz.cast(new com_fenletix_android_feature_stockpile_realm_StockpileRealmProxy());
            } else {
                throw getMissingProxyClassException(clazz);
            }
        } finally {
            objectContext.clear();
        }
    }

    /**
     * Because isEmbedded reports false for all three models, each known class throws the
     * not-embedded exception, which receives the fully qualified class name. unmanagedObject,
     * realm, cache and flags are not used by any branch.
     */
    @Override
    public <E extends RealmModel> void updateEmbeddedObject(Realm realm, E unmanagedObject, E managedObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // The class comes from the managed object's superclass, so managedObject is expected to be
        // a proxy instance.
        Class<?> clazz = managedObject.getClass().getSuperclass();
        if (clazz.equals(com.fenletix.android.feature.stockpile.realm.StockpileProduct.class)) {
            throw getNotEmbeddedClassException("com.fenletix.android.feature.stockpile.realm.StockpileProduct");
        } else if (clazz.equals(com.fenletix.android.feature.stockpile.realm.StockpileItem.class)) {
            throw getNotEmbeddedClassException("com.fenletix.android.feature.stockpile.realm.StockpileItem");
        } else if (clazz.equals(com.fenletix.android.feature.stockpile.realm.Stockpile.class)) {
            throw getNotEmbeddedClassException("com.fenletix.android.feature.stockpile.realm.Stockpile");
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }
}
