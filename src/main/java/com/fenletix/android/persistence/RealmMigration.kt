/*
 * Extension helpers that bring a Realm class schema to a target shape during a migration, acting
 * only where the current schema differs. They create or drop fields, change a field's stored type,
 * reconcile its primary key, index and required flags, and add list or object links. Every action
 * increments the shared `changes` counter of the wrapper, so a caller can tell whether the
 * migration altered anything. Classes come from getOrCreate. Within ensureField, creation runs
 * first, then a type change, then the attribute changes.
 */
package com.fenletix.android.persistence

import android.util.Log
import com.fenletix.android.support.RuntimeConfig
import com.fenletix.android.support.toUuidOrNull
import io.realm.DynamicRealmObject
import io.realm.FieldAttribute
import io.realm.RealmAny
import io.realm.RealmFieldType
import io.realm.RealmSchema
import org.bson.types.Decimal128
import org.bson.types.ObjectId
import java.nio.ByteBuffer
import java.util.Date
import java.util.UUID

/**
 * Only in testing, logs each field with its flags, for example "\tid: PK, REQUIRED, IDX".
 */
internal fun ChangesCountingRealmObjectSchema.dump() {
	if (RuntimeConfig.testing) {
		val className = this.objectSchema.className
		Log.d("RealmTools", this.objectSchema.fieldNames
			.map { fieldName ->
				fieldName to arrayOf(
					if (this.objectSchema.isPrimaryKey(fieldName)) "PK" else null,
					if (this.objectSchema.isRequired(fieldName)) "REQUIRED" else null,
					if (this.objectSchema.isNullable(fieldName)) "NULL" else null,
					if (this.objectSchema.hasIndex(fieldName)) "IDX" else null
				)
			}
			.joinToString(prefix = "$className\n", separator = "\n") { (name, values) ->
				"\t$name: ${values.filterNotNull().joinToString()}"
			})
	}
}

/** Runs [transform] on every object of this schema, wrapping the schema so changes are counted. */
internal fun ChangesCountingRealmObjectSchema.transform(
	transform: (ChangesCountingRealmObject, DynamicRealmObject) -> Unit
): ChangesCountingRealmObjectSchema = this.apply {
	objectSchema.transform { transform(ChangesCountingRealmObject(this), it) }
}

internal fun ChangesCountingRealmObjectSchema.ensureField(
	fieldName: String, type: Class<*>,
	vararg attributes: FieldAttribute,
	onCreated: DynamicRealmObject.() -> Unit = {},
	onBeforeRequired: DynamicRealmObject.() -> Unit = {}
) = ensureField(fieldName, type, attributes.toList(), onCreated, onBeforeRequired)

/**
 * The attributes list is the full target. A flag that is not listed is removed, so passing no
 * attributes for an indexed field drops its index.
 */
internal fun ChangesCountingRealmObjectSchema.ensureField(
	fieldName: String, type: Class<*>,
	attributes: List<FieldAttribute>,
	onCreated: DynamicRealmObject.() -> Unit,
	onBeforeRequired: DynamicRealmObject.() -> Unit
) {
	// Create the field if it does not exist yet
	(if (this.objectSchema.hasField(fieldName)) null else this)
		?.objectSchema
		?.addField(fieldName, type, *attributes.toTypedArray())
		?.apply {
			changes.incrementAndGet()
			// onCreated runs over every existing object only when the field was just added, so the
			// new column can be filled; it does not run for a field that already existed.
			transform(onCreated)
		}
	if (this.objectSchema.hasField(fieldName)) {
		// Primitive and boxed classes map to the same column type, so requesting Int for an
		// existing INTEGER column changes nothing. An unlisted class throws before any type or
		// attribute change is made.
		val newFieldType: RealmFieldType = when {
			type == Long::class.java || type == java.lang.Long::class.java
					|| type == Int::class.java || type == java.lang.Integer::class.java
					|| type == Short::class.java || type == java.lang.Short::class.java
					|| type == Byte::class.java || type == java.lang.Byte::class.java ->
				RealmFieldType.INTEGER
			type == Boolean::class.java || type == java.lang.Boolean::class.java -> RealmFieldType.BOOLEAN
			type == String::class.java -> RealmFieldType.STRING
			type == ByteArray::class.java || type == ByteBuffer::class.java -> RealmFieldType.BINARY
			type == Date::class.java -> RealmFieldType.DATE
			type == Float::class.java || type == java.lang.Float::class.java -> RealmFieldType.FLOAT
			type == Double::class.java || type == java.lang.Double::class.java -> RealmFieldType.DOUBLE
			type == Decimal128::class.java -> RealmFieldType.DECIMAL128
			type == ObjectId::class.java -> RealmFieldType.OBJECT_ID
			type == UUID::class.java -> RealmFieldType.UUID
			type == RealmAny::class.java -> RealmFieldType.MIXED
			else -> throw IllegalArgumentException("Unrecognized $type type")
		}
		// Field type changed: move the old column aside, recreate it and migrate the values
		if (this.objectSchema.getFieldType(fieldName) != newFieldType) {
			// Attributes are captured before the column is replaced, because the recreated column
			// is added without them.
			val oldFieldType = this.objectSchema.getFieldType(fieldName)
			val isPrimaryKey: Boolean = this.objectSchema.isPrimaryKey(fieldName)
			val isIndexed: Boolean = this.objectSchema.hasIndex(fieldName)
			val isRequired = this.objectSchema.isRequired(fieldName)
			if (isPrimaryKey) {
				this.objectSchema.removePrimaryKey()
			}
			// The old column stays readable under "_temp" while the values are migrated and is
			// dropped only after the transform.
			this.objectSchema.renameField(fieldName, "_temp")
			this.objectSchema.addField(fieldName, type)
			// Values are carried over from STRING to UUID. A primary key must stay unique: from
			// another type, a UUID key gets random values and a STRING key the old values as text.
			// Any other type change leaves the new column with its default values.
			this.objectSchema.transform {
				// A failed cast, for example from a non-string primary key, leaves oldValue null.
				// Text that toUuidOrNull rejects does the same. Either way the object falls back
				// to a random UUID, so every object gets a non-null key.
				if ((oldFieldType == RealmFieldType.STRING || isPrimaryKey) && newFieldType == RealmFieldType.UUID) {
					var oldValue: String? = null
					if (it.hasField("_temp")) {
						try {
							@Suppress("UNCHECKED_CAST")
							oldValue = it["_temp"] as String?
						} catch (e: ClassCastException) {
						}
					}
					it.setUUID(fieldName, oldValue?.toUuidOrNull() ?: UUID.randomUUID())
					changes.incrementAndGet()
				} else if (isPrimaryKey && newFieldType == RealmFieldType.STRING) {
					// An INTEGER key 42 becomes "42"; a null old value becomes the text "null".
					it.set(fieldName, it.get<Any?>("_temp").toString())
					changes.incrementAndGet()
				}
			}

			// A restored primary key is not also given an explicit index.
			if (isPrimaryKey) {
				this.objectSchema.addPrimaryKey(fieldName)
			} else if (isIndexed) {
				this.objectSchema.addIndex(fieldName)
			}
			// Required is restored only after the new values are written.
			if (isRequired) {
				this.objectSchema.setRequired(fieldName, true)
			}
			this.objectSchema.removeField("_temp")
			// The type change counts once here, in addition to one count per migrated object.
			changes.incrementAndGet()

		}
	}
	val isPrimaryKey: Boolean = attributes.contains(FieldAttribute.PRIMARY_KEY)
	// A primary key always implies an index.
	val isIndexed: Boolean = isPrimaryKey || attributes.contains(FieldAttribute.INDEXED)
	val isRequired: Boolean = attributes.contains(FieldAttribute.REQUIRED)
	if (!this.objectSchema.isPrimaryKey(fieldName) && isPrimaryKey) {
		// A class has at most one primary key, so a key on another field is removed first.
		if (this.objectSchema.hasPrimaryKey()) {
			this.objectSchema.removePrimaryKey()
		}
		this.objectSchema.addPrimaryKey(fieldName)
		changes.incrementAndGet()
	} else if (this.objectSchema.isPrimaryKey(fieldName) && !isPrimaryKey) {
		this.objectSchema.removePrimaryKey()
		changes.incrementAndGet()
	}
	if (!this.objectSchema.hasIndex(fieldName) && isIndexed) {
		this.objectSchema.addIndex(fieldName)
		changes.incrementAndGet()
	} else if (this.objectSchema.hasIndex(fieldName) && !isIndexed) {
		this.objectSchema.removeIndex(fieldName)
		changes.incrementAndGet()
	}
	if (this.objectSchema.isRequired(fieldName) != isRequired) {
		if (isRequired) {
			// onBeforeRequired visits every object only when the field is turning required, so
			// nulls can be replaced before setRequired; relaxing the flag skips it.
			this.objectSchema.transform { onBeforeRequired(it) }
		}
		this.objectSchema.setRequired(fieldName, isRequired)
		changes.incrementAndGet()
	}
}

/**
 * Removes the field only if it exists; otherwise nothing is counted.
 */
internal fun ChangesCountingRealmObjectSchema.ensureNoField(fieldName: String) {
	(if (this.objectSchema.hasField(fieldName)) this else null)
		?.objectSchema
		?.removeField(fieldName)
		?.also { changes.incrementAndGet() }
}

/**
 * An existing field of this name is left untouched whatever its type; a missing target class is
 * created.
 */
internal fun ChangesCountingRealmObjectSchema.ensureRealmListField(fieldName: String, schemaObjectType: String) {
	(if (!this.objectSchema.hasField(fieldName)) this else null)
		?.objectSchema
		?.addRealmListField(fieldName, schema.getOrCreate(schemaObjectType).objectSchema)
		?.also { changes.incrementAndGet() }
}

/**
 * The field name is always "product", whichever className is linked.
 */
internal fun ChangesCountingRealmObjectSchema.ensureRealmObjectField(className: String) {
	(if (!this.objectSchema.hasField("product")) this else null)
		?.objectSchema
		?.addRealmObjectField("product", schema.getOrCreate(className).objectSchema)
		?.also { changes.incrementAndGet() }
}

/**
 * For example (true, false) gives [REQUIRED], and (false, false) gives an empty list.
 */
internal fun getAttributes(
	isRequired: Boolean,
	isIndexed: Boolean
): List<FieldAttribute> {
	return listOf(
		if (isRequired) FieldAttribute.REQUIRED else null,
		if (isIndexed) FieldAttribute.INDEXED else null
	).filterNotNull()
}

/**
 * Builds a new ChangesCountingRealmSchema around this schema on every call.
 */
fun RealmSchema.getOrCreate(className: String): ChangesCountingRealmObjectSchema =
	ChangesCountingRealmSchema(this).getOrCreate(className)

fun ChangesCountingRealmSchema.getOrCreate(className: String): ChangesCountingRealmObjectSchema {
	// An existing class is returned as is; a missing one is created and counted once.
	return (this.schema[className] ?: this.schema.create(className).also { changes.incrementAndGet() })
		.let { ChangesCountingRealmObjectSchema(this, it) }
}
