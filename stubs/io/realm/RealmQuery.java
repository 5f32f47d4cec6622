// Stand-in for Realm Java that stores data on this machine.
package io.realm;

import java.util.*;
import java.util.function.Predicate;

/** Filters and sorts the stored instances of a class; a field name may be a path through links ("product.name"). */
public class RealmQuery<E> {
	private final Realm realm;
	private final Class<E> clazz;
	private final List<Predicate<Object>> conditions = new ArrayList<>();
	private String sortField;

	RealmQuery(Realm realm, Class<E> clazz) {
		this.realm = realm;
		this.clazz = clazz;
	}

	private RealmQuery<E> add(String field, Predicate<Object> test) {
		conditions.add(o -> test.test(Store.read(o, field)));
		return this;
	}

	public RealmQuery<E> equalTo(String field, String value) { return add(field, v -> Store.same(v, value)); }
	public RealmQuery<E> equalTo(String field, UUID value) { return add(field, v -> Store.same(v, value)); }
	public RealmQuery<E> equalTo(String field, Boolean value) { return add(field, v -> Store.same(v, value)); }
	public RealmQuery<E> equalTo(String field, Integer value) { return add(field, v -> Store.same(v, value)); }
	public RealmQuery<E> equalTo(String field, Long value) { return add(field, v -> Store.same(v, value)); }
	public RealmQuery<E> isNull(String field) { return add(field, Objects::isNull); }

	public RealmQuery<E> isNotEmpty(String field) {
		return add(field, v -> v instanceof String ? !((String) v).isEmpty() : v instanceof Collection ? !((Collection<?>) v).isEmpty() : v instanceof byte[] && ((byte[]) v).length > 0);
	}

	/** Ascending: nulls first, strings case-insensitive before case-sensitive. */
	public RealmQuery<E> sort(String field) {
		sortField = field;
		return this;
	}

	public RealmResults<E> findAll() { return new RealmResults<>(realm, this); }

	/**
	 * The query has already run on this thread and isLoaded() is already true, whereas Realm
	 * returns an unloaded result at once and runs the query in the background.
	 */
	public RealmResults<E> findAllAsync() {
		RealmResults<E> results = findAll();
		realm.store.async(results);
		return results;
	}

	public E findFirst() {
		List<E> all = eval();
		return all.isEmpty() ? null : all.get(0);
	}

	/** Never null: with no match, as in Realm, an object whose isValid() is false. */
	public E findFirstAsync() {
		E first = findFirst();
		if (first == null && (first = Store.newInstance(clazz)) instanceof RealmObject) {
			((RealmObject) first).realmStore = realm.store;
			((RealmObject) first).realmGone = true;
		}
		realm.store.async(first);
		return first;
	}

	@SuppressWarnings("unchecked")
	List<E> eval() {
		List<E> out = new ArrayList<>();
		synchronized (realm.store) {
			for (Object o : realm.store.table(clazz).live) out.add((E) o);
		}
		for (Predicate<Object> c : conditions) out.removeIf(c.negate());
		if (sortField != null) out.sort(Comparator.comparing(o -> Store.read(o, sortField), RealmQuery::compare));
		return out;
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	private static int compare(Object a, Object b) {
		if (a == null || b == null) return a == b ? 0 : a == null ? -1 : 1;
		if (a instanceof Number && b instanceof Number) return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
		int c = a instanceof String && b instanceof String ? ((String) a).compareToIgnoreCase((String) b) : 0;
		return c != 0 ? c : a instanceof Comparable ? ((Comparable) a).compareTo(b) : 0;
	}
}
