// Stand-in for Realm Java that stores data on this machine.
package io.realm;

import java.util.*;

public class DynamicRealmObject {
	private final Store.Data data;
	private final Store.Table table;
	private final Long key;

	DynamicRealmObject(Store.Data data, Store.Table table, Long key) {
		this.data = data;
		this.table = table;
		this.key = key;
	}

	private Map<String, Object> row() { return table.rows.get(key); }

	private Store.Col col(String field) {
		Store.Col c = table.cols.get(field);
		if (c == null) throw new IllegalArgumentException("Illegal Argument: Field not found: " + field + " in " + table.name);
		return c;
	}

	public boolean hasField(String field) { return table.cols.containsKey(field); }

	@SuppressWarnings("unchecked")
	public <E> E get(String field) {
		Store.Col c = col(field);
		Object v = row().get(field);
		return c.type == RealmFieldType.OBJECT ? (E) link(c, v) : c.list() ? (E) getList(field, Object.class) : (E) v;
	}

	private DynamicRealmObject link(Store.Col c, Object key) {
		Store.Table t = data.tables.get(c.link);
		return t == null || !t.rows.containsKey(key) ? null : new DynamicRealmObject(data, t, (Long) key);
	}

	/** Values added to a returned list of values are stored; a list of links comes as a copy. */
	@SuppressWarnings("unchecked")
	public <E> RealmList<E> getList(String field, Class<E> type) {
		Store.Col c = col(field);
		Object v = row().get(field);
		if (c.type == RealmFieldType.LIST) {
			RealmList<E> out = new RealmList<>();
			if (v != null) for (Object k : (List<?>) v) out.add((E) link(c, k));
			return out;
		}
		if (!(v instanceof RealmList)) {
			RealmList<Object> l = new RealmList<>();
			if (v != null) l.addAll((List<?>) v);
			row().put(field, v = l);
		}
		return (RealmList<E>) v;
	}

	/** Numbers and strings are converted to the field's type where they can be. */
	public void set(String field, Object value) {
		Object d = Store.defaultOf(col(field).type);
		Object v = value instanceof DynamicRealmObject ? ((DynamicRealmObject) value).key : d == null || d instanceof List ? null : Store.conv(value, d.getClass());
		row().put(field, Store.norm(v != null ? v : value));
	}

	/**
	 * Stores null even in a required field, where Realm throws IllegalArgumentException.
	 */
	public void setNull(String field) {
		col(field);
		row().put(field, null);
	}

	public UUID getUUID(String field) {
		col(field);
		return (UUID) row().get(field);
	}

	public void setUUID(String field, UUID value) { set(field, value); }
}
