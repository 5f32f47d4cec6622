// Stand-in for Realm Java that stores data on this machine: the engine. One Store per realm file
// holds the live model instances, rewrites the file (serialized field maps) at each commit and
// tells listeners what changed.
package io.realm;

import android.os.*;

import io.realm.annotations.*;
import io.realm.internal.*;

import java.io.*;
import java.lang.invoke.MethodType;
import java.lang.ref.WeakReference;
import java.lang.reflect.*;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;
import java.util.function.Function;

final class Store {
	static File dir;
	static final Map<String, Store> OPEN = new HashMap<>();
	static final Map<Class<?>, LinkedHashMap<String, Col>> COLS = new ConcurrentHashMap<>();

	/** The file's content. */
	static final class Data implements Serializable {
		private static final long serialVersionUID = 1L;
		long version, next = 1;
		LinkedHashMap<String, Table> tables = new LinkedHashMap<>();
	}

	/** A class: fields and rows (row key -> field -> value; a link is the row key of its target). */
	static final class Table implements Serializable {
		private static final long serialVersionUID = 1L;
		String name, pk;
		LinkedHashMap<String, Col> cols = new LinkedHashMap<>();
		LinkedHashMap<Long, HashMap<String, Object>> rows = new LinkedHashMap<>();
		transient List<Object> live;
		Table(String name) { this.name = name; }
	}

	static final class Col implements Serializable {
		private static final long serialVersionUID = 1L;
		String name, link;
		RealmFieldType type;
		boolean req, idx;
		transient Field f;
		transient Class<?> target;
		boolean list() { return type.name().endsWith("LIST"); }
	}

	static final class Watch {
		final WeakReference<Object> ref; final RealmChangeListener<Object> l; final Looper looper = Looper.myLooper(); List<Object> last;
		Watch(Object t, RealmChangeListener<Object> l) { ref = new WeakReference<>(t); this.l = l; }
	}

	final File file;
	final Data data;
	final ReentrantLock lock = new ReentrantLock();
	final IdentityHashMap<Object, Long> keyOf = new IdentityHashMap<>();
	final Map<Long, Object> byKey = new HashMap<>();
	final Map<Class<?>, Table> typed = new HashMap<>();
	final Set<Object> gone = idSet();
	final List<Watch> watches = new ArrayList<>();
	volatile int mods;
	long stamp;
	boolean fresh;

	/** The cached store of the file, or a new one if the file was replaced or needs a migration. */
	static synchronized Store open(RealmConfiguration c) {
		Store s = OPEN.get(c.getPath());
		if (s == null || s.stamp != stampOf(s.file) || s.data.version < c.getSchemaVersion()) OPEN.put(c.getPath(), s = new Store(c));
		return s;
	}

	private Store(RealmConfiguration c) {
		file = new File(c.getPath());
		if (fresh = !file.exists()) {
			data = new Data();
			data.version = c.getSchemaVersion();
		} else try (ObjectInputStream in = new ObjectInputStream(new BufferedInputStream(new FileInputStream(file)))) {
			// The file holds a Java-serialized Data object rather than Realm's own file format, so
			// a file written by the real library fails here with IllegalStateException.
			data = (Data) in.readObject();
		} catch (IOException | ClassNotFoundException | ClassCastException e) {
			throw new IllegalStateException("Not a readable stand-in realm file: " + file, e);
		}
		long v = c.getSchemaVersion();
		if (data.version > v) throw new IllegalArgumentException("Provided schema version " + v + " is less than last set version " + data.version + ".");
		// A higher schema version with no migration set is accepted, and table() simply remaps the
		// stored rows onto the current fields, whereas Realm throws RealmMigrationNeededException
		// when the schema differs and no migration is given.
		if (data.version < v && c.getMigration() != null) c.getMigration().migrate(new DynamicRealm(c, data), data.version, v);
		data.version = v;
		for (Object m : c.modules) {
			RealmProxyMediator med = mediator(m);
			RealmModule a = m.getClass().getAnnotation(RealmModule.class);
			for (Class<?> k : med != null ? med.getModelClasses() : a != null ? Arrays.asList(a.classes()) : Collections.<Class<?>>emptyList()) table(k);
		}
		save();
	}

	/** io.realm.&lt;Module&gt;Mediator, if there is one for this module. */
	static RealmProxyMediator mediator(Object module) {
		try {
			Constructor<?> k = Class.forName("io.realm." + module.getClass().getSimpleName() + "Mediator", true, Store.class.getClassLoader()).getDeclaredConstructor();
			k.setAccessible(true);
			return (RealmProxyMediator) k.newInstance();
		} catch (ReflectiveOperationException | ClassCastException e) {
			return null;
		}
	}

	static Set<Object> idSet() { return Collections.newSetFromMap(new IdentityHashMap<>()); }

	static Class<?> cls(Object o) { return o instanceof RealmObjectProxy ? o.getClass().getSuperclass() : o.getClass(); }

	/** Stored fields of a model class: its non-static, non-transient fields below RealmObject. */
	static LinkedHashMap<String, Col> cols(Class<?> k) {
		return COLS.computeIfAbsent(k, x -> {
			LinkedList<Class<?>> chain = new LinkedList<>();
			for (; x != null && x != Object.class && x != RealmObject.class; x = x.getSuperclass()) chain.addFirst(x);
			LinkedHashMap<String, Col> m = new LinkedHashMap<>();
			for (Class<?> y : chain) for (Field f : y.getDeclaredFields()) {
				int mod = f.getModifiers();
				// Only static, transient, synthetic and $-named fields are left out; Realm's
				// @Ignore annotation is not looked at here, so such a field would be stored.
				if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic() || f.getName().contains("$")) continue;
				Col c = new Col();
				c.name = f.getName();
				c.f = f;
				c.target = f.getType();
				boolean list = List.class.isAssignableFrom(c.target);
				if (list) {
					Type g = f.getGenericType();
					g = g instanceof ParameterizedType ? ((ParameterizedType) g).getActualTypeArguments()[0] : null;
					c.target = g instanceof Class ? (Class<?>) g : Object.class;
				}
				RealmFieldType t = scalar(c.target);
				boolean link = RealmModel.class.isAssignableFrom(c.target);
				c.type = link ? (list ? RealmFieldType.LIST : RealmFieldType.OBJECT) : t == null ? null : list ? RealmFieldType.valueOf(t + "_LIST") : t;
				// A field of an unsupported type is silently left out of the stored columns, where
				// Realm's annotation processor rejects it when the model is compiled.
				if (c.type == null) continue;
				c.link = link ? c.target.getSimpleName() : null;
				c.req = f.getType().isPrimitive() || f.isAnnotationPresent(Required.class);
				c.idx = f.isAnnotationPresent(Index.class) || f.isAnnotationPresent(PrimaryKey.class);
				f.setAccessible(true);
				m.put(c.name, c);
			}
			return m;
		});
	}

	static RealmFieldType scalar(Class<?> t) {
		t = box(t);
		String n = t.getName();
		return t == Long.class || t == Integer.class || t == Short.class || t == Byte.class ? RealmFieldType.INTEGER
				: t == byte[].class ? RealmFieldType.BINARY : t == RealmAny.class ? RealmFieldType.MIXED : n.equals("org.bson.types.ObjectId") ? RealmFieldType.OBJECT_ID
				: n.matches("java\\.(lang\\.(Boolean|String|Float|Double)|util\\.(Date|UUID))|org\\.bson\\.types\\.Decimal128") ? RealmFieldType.valueOf(t.getSimpleName().toUpperCase()) : null;
	}

	static Class<?> box(Class<?> t) { return MethodType.methodType(t).wrap().returnType(); }

	/** The value a required field gets where a row has none (in RealmFieldType order). */
	static Object defaultOf(RealmFieldType t) {
		Object[] d = {0L, false, "", new byte[0], new Date(0), 0f, 0d, null, new ArrayList<>(), null, null, new UUID(0, 0), null};
		return t.ordinal() < d.length ? d[t.ordinal()] : new ArrayList<>();
	}

	static Object get(Object o, Col c) {
		try { return c.f.get(o); } catch (IllegalAccessException e) { throw new IllegalStateException(e); }
	}

	static void put(Object o, Col c, Object v) {
		try { c.f.set(o, v); } catch (IllegalAccessException e) { throw new IllegalStateException(e); }
	}

	/** Replaces a list field's content if it differs, keeping the list instance (list fields may be final). */
	@SuppressWarnings("unchecked")
	static void fill(Object o, Col c, List<Object> items) {
		List<Object> l = (List<Object>) get(o, c);
		if (l == null) put(o, c, l = new RealmList<>());
		if (sameItems(l, items)) return;
		l.clear();
		l.addAll(items);
	}

	/** Same length, the same linked objects and equal values (a list that commit need not touch). */
	static boolean sameItems(List<?> a, List<?> b) {
		if (a.size() != b.size()) return false;
		for (int i = 0; i < a.size(); i++) if (a.get(i) != b.get(i) && (a.get(i) instanceof RealmModel || !Objects.deepEquals(a.get(i), b.get(i)))) return false;
		return true;
	}

	/** A field value; the path may go through links ("product.name"). */
	static Object read(Object o, String path) {
		for (String p : path.split("\\.")) {
			Col c = o == null ? null : cols(cls(o)).get(p);
			if (o != null && c == null) throw new IllegalArgumentException("Invalid field name: '" + p + "' in " + cls(o).getSimpleName());
			o = o == null ? null : get(o, c);
		}
		return o;
	}

	static <E> E newInstance(Class<E> k) {
		try {
			Constructor<E> c = k.getDeclaredConstructor();
			c.setAccessible(true);
			return c.newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(k + " needs a constructor without arguments", e);
		}
	}

	static boolean same(Object a, Object b) {
		if (!(a instanceof Number && b instanceof Number)) return Objects.deepEquals(a, b);
		Number x = (Number) a, y = (Number) b;
		return a instanceof Double || a instanceof Float || b instanceof Double || b instanceof Float ? x.doubleValue() == y.doubleValue() : x.longValue() == y.longValue();
	}

	/** A stored value as Java type t, or null if it can't be one. */
	static Object conv(Object v, Class<?> t) {
		t = box(t);
		if (v instanceof Date) v = new Date(((Date) v).getTime());
		if (v == null || t.isInstance(v)) return v;
		try {
			if (t == UUID.class) return UUID.fromString(v.toString());
			if (t == String.class || t == Boolean.class) return t == String.class ? v.toString() : Boolean.valueOf(v.toString());
			Number n = v instanceof Number ? (Number) v : Double.valueOf(v.toString());
			return t == Long.class ? (Object) n.longValue() : t == Integer.class ? (Object) n.intValue() : t == Double.class ? (Object) n.doubleValue()
					: t == Float.class ? (Object) n.floatValue() : t == Short.class ? (Object) n.shortValue() : t == Byte.class ? (Object) n.byteValue()
					: t == Date.class ? new Date(n.longValue()) : null;
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	/** A value as stored: integers as Long, own copies of dates and byte arrays. */
	static Object norm(Object v) {
		if (v instanceof Integer || v instanceof Short || v instanceof Byte) return ((Number) v).longValue();
		if (v instanceof Date) return new Date(((Date) v).getTime());
		return v instanceof byte[] ? ((byte[]) v).clone() : v;
	}

	/** Copies the stored fields of from into to; links and linked list elements go through link. */
	static void copy(Object from, Object to, Function<Object, Object> link) {
		for (Col c : cols(cls(from)).values()) {
			Object v = get(from, c);
			if (c.type == RealmFieldType.OBJECT) {
				put(to, c, v == null ? null : link.apply(v));
			} else if (c.list()) {
				List<Object> items = new ArrayList<>();
				if (v != null) for (Object e : (List<?>) v) {
					Object x = c.type != RealmFieldType.LIST ? norm(e) : e == null ? null : link.apply(e);
					if (x != null || c.type != RealmFieldType.LIST) items.add(x);
				}
				fill(to, c, items);
			} else if (from != to) {
				put(to, c, v instanceof Date || v instanceof byte[] ? norm(v) : v);
			}
		}
	}

	@SuppressWarnings("unchecked")
	static <E> E detach(E o, int depth, IdentityHashMap<Object, Object> cache) {
		Object d = o == null ? null : cache.get(o);
		if (o != null && d == null) {
			cache.put(o, d = newInstance(cls(o)));
			copy(o, d, e -> depth > 0 ? detach(e, depth - 1, cache) : null);
		}
		return (E) d;
	}

	/** The store managing o, null if o is unmanaged or deleted. */
	static Store of(Object o) { return o instanceof RealmObject && !((RealmObject) o).realmGone ? ((RealmObject) o).realmStore : null; }

	/** The table of a model class, turning its stored rows into instances on first use. */
	synchronized Table table(Class<?> k) {
		Table t = typed.get(k);
		if (t != null) return t;
		t = data.tables.computeIfAbsent(k.getSimpleName(), Table::new);
		t.live = new ArrayList<>();
		typed.put(k, t);
		for (Long key : t.rows.keySet()) attach(newInstance(k), key, t);
		for (Object o : t.live) apply(o, t.rows.get(keyOf.get(o)));
		t.cols = new LinkedHashMap<>(cols(k));
		t.pk = null;
		for (Col c : t.cols.values()) if (c.f.isAnnotationPresent(PrimaryKey.class)) t.pk = c.name;
		LinkedHashMap<Long, HashMap<String, Object>> rows = new LinkedHashMap<>();
		for (Object o : t.live) rows.put(keyOf.get(o), rowOf(o));
		t.rows = rows;
		return t;
	}

	private void attach(Object o, long key, Table t) {
		keyOf.put(o, key);
		byKey.put(key, o);
		t.live.add(o);
		if (o instanceof RealmObject) {
			((RealmObject) o).realmStore = this;
			((RealmObject) o).realmGone = false;
		}
	}

	/** Sets an instance's fields from a stored row. */
	private void apply(Object o, Map<String, Object> row) {
		for (Col c : cols(cls(o)).values()) {
			Object v = row.get(c.name);
			if (!row.containsKey(c.name)) continue;
			if (c.list()) {
				List<Object> items = new ArrayList<>();
				if (v instanceof List) for (Object e : (List<?>) v) {
					Object x = c.type == RealmFieldType.LIST ? resolve(c.target, e) : conv(e, c.target);
					if (x != null) items.add(x);
				}
				fill(o, c, items);
			} else {
				Object x = c.type == RealmFieldType.OBJECT ? resolve(c.target, v) : conv(v, c.target);
				if (x != null || !c.target.isPrimitive()) put(o, c, x);
			}
		}
	}

	private Object resolve(Class<?> target, Object key) {
		if (!(key instanceof Long)) return null;
		table(target);
		Object o = byKey.get(key);
		return target.isInstance(o) ? o : null;
	}

	private HashMap<String, Object> rowOf(Object o) {
		HashMap<String, Object> r = new HashMap<>();
		for (Col c : cols(cls(o)).values()) {
			Object v = get(o, c);
			if (c.list()) {
				ArrayList<Object> l = new ArrayList<>();
				if (v != null) for (Object e : (List<?>) v) {
					Object x = c.type == RealmFieldType.LIST ? keyOf.get(e) : norm(e);
					if (x != null || c.type != RealmFieldType.LIST) l.add(x);
				}
				v = l;
			}
			r.put(c.name, c.type == RealmFieldType.OBJECT ? keyOf.get(v) : norm(v));
		}
		return r;
	}

	void begin() {
		if (lock.isHeldByCurrentThread()) throw new IllegalStateException("The Realm is already in a write transaction in " + file);
		lock.lock();
	}

	/**
	 * Within this class only insert, delete, commit and cancel call this check, so assigning a
	 * field of a managed instance is never checked against the transaction.
	 */
	void checkWrite() {
		if (!lock.isHeldByCurrentThread()) throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
	}

	/**
	 * The managed object for o: o itself if managed here, else a managed copy (the stored object with
	 * its primary key when update is set, else a stored key throws), linked objects likewise.
	 */
	synchronized Object manage(Object o, IdentityHashMap<Object, Object> cache, boolean update) {
		if (o == null || gone.contains(o) || o instanceof RealmObject && ((RealmObject) o).realmGone) return null;
		Object m = keyOf.containsKey(o) ? o : cache.get(o);
		if (m != null) return m;
		Table t = table(cls(o));
		Object id = t.pk == null ? null : read(o, t.pk);
		// The primary key is found by scanning every live instance of the table, not through an
		// index as in Realm.
		if (t.pk != null) for (Object x : t.live) if (same(read(x, t.pk), id)) m = x;
		// Realm reports a duplicate primary key with RealmPrimaryKeyConstraintException; this
		// throws IllegalArgumentException instead.
		if (m != null && !update) throw new IllegalArgumentException("Primary key value already exists: " + id + " in " + t.name);
		// The managed object is a plain instance of the model class rather than a generated proxy,
		// keyed by the next value of data.next.
		if (m == null) attach(m = newInstance(cls(o)), data.next++, t);
		cache.put(o, m);
		copy(o, m, e -> manage(e, cache, update));
		mods++;
		return m;
	}

	long insert(Object o, boolean update, Map<RealmModel, Long> cache) {
		checkWrite();
		Long key = keyOf.get(manage(o, new IdentityHashMap<>(), update));
		if (cache != null) cache.put((RealmModel) o, key);
		return key;
	}

	synchronized void delete(Object o) {
		checkWrite();
		Table t = typed.get(cls(o));
		if (t != null) t.live.removeIf(x -> x == o);
		if (keyOf.remove(o) != null) gone.add(o);
		if (o instanceof RealmObject) ((RealmObject) o).realmGone = true;
		mods++;
	}

	/**
	 * Manages what managed objects now link to, drops links to deleted objects, rewrites the file
	 * and notifies listeners whose objects or results (or what they link to) changed.
	 */
	void commit() {
		checkWrite();
		Set<Long> changed = new HashSet<>();
		Set<Object> deleted = idSet();
		try {
			synchronized (this) {
				IdentityHashMap<Object, Object> cache = new IdentityHashMap<>();
				// Realm writes each setter call to the database as it happens; here the fields of
				// every live instance are read back at commit, so values assigned directly since
				// begin() are stored only now.
				for (Table t : new ArrayList<>(typed.values())) for (Object o : new ArrayList<>(t.live)) copy(o, o, e -> manage(e, cache, true));
				for (Table t : typed.values()) {
					LinkedHashMap<Long, HashMap<String, Object>> rows = new LinkedHashMap<>();
					for (Object o : t.live) rows.put(keyOf.get(o), rowOf(o));
					for (Long key : rows.keySet()) if (!rows.get(key).equals(t.rows.get(key))) changed.add(key);
					for (Long key : t.rows.keySet()) if (!rows.containsKey(key) && changed.add(key)) byKey.remove(key);
					t.rows = rows;
				}
				deleted.addAll(gone);
				gone.clear();
				mods++;
				save();
			}
		} finally {
			lock.unlock();
		}
		changed(changed, deleted);
	}

	/** Puts every managed instance back to its last committed state. */
	void cancel() {
		checkWrite();
		try {
			synchronized (this) {
				for (Table t : typed.values()) {
					for (Object o : t.live) if (!t.rows.containsKey(keyOf.get(o))) {
						byKey.remove(keyOf.remove(o));
						if (o instanceof RealmObject) ((RealmObject) o).realmStore = null;
					}
					t.live.clear();
					for (Long key : t.rows.keySet()) if (byKey.containsKey(key)) attach(byKey.get(key), key, t);
				}
				for (Table t : typed.values()) for (Object o : t.live) apply(o, t.rows.get(keyOf.get(o)));
				gone.clear();
				mods++;
			}
		} finally {
			lock.unlock();
		}
	}

	/** Writes the file through a temporary one; skipped if something else replaced it (a restore). */
	void save() {
		if (stamp != 0 && stampOf(file) != stamp) return;
		File tmp = new File(file.getPath() + ".tmp");
		file.getAbsoluteFile().getParentFile().mkdirs();
		try (ObjectOutputStream out = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(tmp)))) {
			out.writeObject(data);
		} catch (IOException e) {
			throw new IllegalStateException("Cannot write " + tmp, e);
		}
		if (!tmp.renameTo(file) && !(file.delete() && tmp.renameTo(file))) throw new IllegalStateException("Cannot write " + file);
		stamp = stampOf(file);
	}

	static long stampOf(File f) { return f.exists() ? f.lastModified() * 31 + f.length() : -1; }

	@SuppressWarnings("unchecked")
	synchronized void listen(Object target, RealmChangeListener<?> l) {
		Watch w = new Watch(target, (RealmChangeListener<Object>) l);
		if (target instanceof RealmResults) w.last = ((RealmResults<Object>) target).query.eval();
		watches.add(w);
	}

	synchronized void unlisten(Object target, RealmChangeListener<?> l) { watches.removeIf(w -> w.ref.get() == target && w.l.equals(l)); }

	/** An async query: its listeners get one call on the next turn of this thread's looper. */
	@SuppressWarnings("unchecked")
	void async(Object target) {
		Looper looper = Looper.myLooper();
		RealmResults<Object> r = target instanceof RealmResults ? (RealmResults<Object>) target : null;
		// On a thread without a looper the query's listeners are never called, whereas Realm
		// throws IllegalStateException when an async query is made on such a thread.
		if (looper == null) return;
		if (r != null) r.loaded = false;
		new Handler(looper).post(() -> {
			List<Watch> fire = new ArrayList<>();
			synchronized (this) {
				for (Watch w : watches) if (w.ref.get() == target) fire.add(w);
			}
			if (r != null) r.loaded = true;
			for (Watch w : fire) {
				if (r != null) w.last = r.query.eval();
				w.l.onChange(target);
			}
		});
	}

	/** Calls listeners on the looper of the thread that added them (at once if it had none). */
	@SuppressWarnings("unchecked")
	private void changed(Set<Long> changed, Set<Object> deleted) {
		List<Runnable> fire = new ArrayList<>();
		synchronized (this) {
			for (Iterator<Watch> it = watches.iterator(); it.hasNext(); ) {
				Watch w = it.next();
				Object t = w.ref.get();
				boolean f = deleted.contains(t);
				if (t == null) {
					it.remove();
				} else if (t instanceof RealmResults) {
					List<Object> now = ((RealmResults<Object>) t).query.eval();
					Set<Object> seen = idSet();
					f = now.size() != w.last.size();
					for (int i = 0; i < now.size() && !f; i++) f = now.get(i) != w.last.get(i) || dirty(now.get(i), changed, seen);
					w.last = now;
				} else {
					f |= dirty(t, changed, idSet());
				}
				Runnable r = () -> w.l.onChange(t);
				// A listener added on a thread without a looper runs at once on the committing
				// thread; Realm refuses to add listeners on such threads and throws
				// IllegalStateException.
				if (f) fire.add(w.looper == null ? r : () -> new Handler(w.looper).post(r));
			}
		}
		fire.forEach(Runnable::run);
	}

	/** Whether o or an object it links to (directly or further) changed. */
	private boolean dirty(Object o, Set<Long> changed, Set<Object> seen) {
		if (o == null || !seen.add(o) || !keyOf.containsKey(o)) return false;
		if (changed.contains(keyOf.get(o))) return true;
		for (Col c : cols(cls(o)).values()) {
			Object v = get(o, c);
			if (c.type == RealmFieldType.OBJECT && dirty(v, changed, seen)) return true;
			if (c.type == RealmFieldType.LIST && v != null) for (Object e : (List<?>) v) if (dirty(e, changed, seen)) return true;
		}
		return false;
	}
}
