// Stand-in for Realm Java that stores data on this machine.
package io.realm;

import java.util.*;

/** A stored class; changes apply to its field list and to all of its stored rows. */
public class RealmObjectSchema {
	private final RealmSchema schema;
	private final Store.Table table;

	RealmObjectSchema(RealmSchema schema, Store.Table table) {
		this.schema = schema;
		this.table = table;
	}

	public String getClassName() { return table.name; }
	public Set<String> getFieldNames() { return new LinkedHashSet<>(table.cols.keySet()); }
	public boolean hasField(String field) { return table.cols.containsKey(field); }
	public boolean hasPrimaryKey() { return table.pk != null; }
	public boolean isPrimaryKey(String field) { return col(field).name.equals(table.pk); }
	public boolean isRequired(String field) { return col(field).req; }
	public boolean isNullable(String field) { return !col(field).req && !col(field).list(); }
	public boolean hasIndex(String field) { return col(field).idx; }
	public RealmFieldType getFieldType(String field) { return col(field).type; }

	/** Stored rows get null, or the type's default (0, false, "" ...) for a required field. */
	public RealmObjectSchema addField(String field, Class<?> type, FieldAttribute... attributes) {
		RealmFieldType t = Store.scalar(type);
		if (t == null) throw new IllegalArgumentException("Realm doesn't support this field type: " + field + "(" + type + ")");
		List<FieldAttribute> a = Arrays.asList(attributes);
		Store.Col c = add(field, t, null, null);
		c.req = type.isPrimitive() || a.contains(FieldAttribute.REQUIRED);
		c.idx = a.contains(FieldAttribute.INDEXED);
		for (Map<String, Object> row : table.rows.values()) row.put(field, c.req ? Store.defaultOf(t) : null);
		return a.contains(FieldAttribute.PRIMARY_KEY) ? addPrimaryKey(field) : this;
	}

	public RealmObjectSchema addRealmObjectField(String field, RealmObjectSchema target) {
		add(field, RealmFieldType.OBJECT, target.getClassName(), null);
		return this;
	}

	public RealmObjectSchema addRealmListField(String field, RealmObjectSchema target) {
		add(field, RealmFieldType.LIST, target.getClassName(), new ArrayList<>());
		return this;
	}

	public RealmObjectSchema addRealmListField(String field, Class<?> primitiveType) {
		RealmFieldType t = Store.scalar(primitiveType);
		if (t == null) throw new IllegalArgumentException("Realm doesn't support lists of " + primitiveType);
		add(field, RealmFieldType.valueOf(t + "_LIST"), null, new ArrayList<>()).req = primitiveType.isPrimitive();
		return this;
	}

	private Store.Col add(String field, RealmFieldType type, String link, List<Object> value) {
		if (hasField(field)) throw new IllegalArgumentException("Field already exists in '" + table.name + "': " + field);
		Store.Col c = new Store.Col();
		c.name = field;
		c.type = type;
		c.link = link;
		table.cols.put(field, c);
		for (Map<String, Object> row : table.rows.values()) row.put(field, value == null ? null : new ArrayList<>(value));
		return c;
	}

	public RealmObjectSchema removeField(String field) {
		col(field);
		table.cols.remove(field);
		if (field.equals(table.pk)) table.pk = null;
		for (Map<String, Object> row : table.rows.values()) row.remove(field);
		return this;
	}

	public RealmObjectSchema renameField(String from, String to) {
		Store.Col c = col(from);
		if (hasField(to)) throw new IllegalArgumentException("Field already exists in '" + table.name + "': " + to);
		LinkedHashMap<String, Store.Col> cols = new LinkedHashMap<>();
		for (Store.Col x : table.cols.values()) cols.put(x == c ? to : x.name, x);
		c.name = to;
		table.cols = cols;
		if (from.equals(table.pk)) table.pk = to;
		for (Map<String, Object> row : table.rows.values()) row.put(to, row.remove(from));
		return this;
	}

	/** Also indexes the field. */
	public RealmObjectSchema addPrimaryKey(String field) {
		// Stored rows are not checked for duplicate or null values, nor is the field's type
		// checked, whereas Realm refuses a primary key on a field whose stored values repeat or
		// whose type cannot be a key.
		if (table.pk != null) throw new IllegalStateException(table.name + " already has a primary key: " + table.pk);
		col(field).idx = true;
		table.pk = field;
		return this;
	}

	/** Also drops the field's index. */
	public RealmObjectSchema removePrimaryKey() {
		if (table.pk == null) throw new IllegalStateException(table.name + " doesn't have a primary key.");
		col(table.pk).idx = false;
		table.pk = null;
		return this;
	}

	public RealmObjectSchema addIndex(String field) { return index(field, true); }
	public RealmObjectSchema removeIndex(String field) { return index(field, false); }

	private RealmObjectSchema index(String field, boolean on) {
		if (col(field).idx == on) throw new IllegalStateException("Field " + field + (on ? " is already indexed" : " has no index"));
		col(field).idx = on;
		return this;
	}

	/** Making a field required turns its stored nulls into the type's default value. */
	public RealmObjectSchema setRequired(String field, boolean required) {
		Store.Col c = col(field);
		c.req = required;
		if (required) for (Map<String, Object> row : table.rows.values()) if (row.get(field) == null) row.put(field, Store.defaultOf(c.type));
		return this;
	}

	public RealmObjectSchema transform(Function function) {
		for (Long key : new ArrayList<>(table.rows.keySet())) function.apply(new DynamicRealmObject(schema.data, table, key));
		return this;
	}

	private Store.Col col(String field) {
		Store.Col c = table.cols.get(field);
		if (c == null) throw new IllegalArgumentException("Field name doesn't exist on object '" + table.name + "': " + field);
		return c;
	}

	public interface Function {
		void apply(DynamicRealmObject obj);
	}
}
