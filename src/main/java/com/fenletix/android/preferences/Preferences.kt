/*
 * Binds one typed value to one SharedPreferences entry and converts between T and the stored form.
 * An instance gets its key from a literal string or a string resource, and its fallback from a
 * value or a resource id. get, getDefault and set then branch on the runtime class of T. Int and
 * Boolean are stored natively, enums by name, Float, Double, Long, UUID and String as text, and
 * other types as JSON. Int, Float and Long reads also accept entries written in the other form,
 * and set invokes afterChange after each write.
 */
package com.fenletix.android.preferences

import android.content.Context
import android.content.SharedPreferences
import com.fenletix.android.support.toUuidOrNull
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.fenletix.android.jackson.fromJsonMap
import com.fenletix.android.jackson.fromJsonOrNull
import com.fenletix.android.jackson.toJson
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.reflect.KClass

/**
 * The named preferences file of this app, by default the one that PreferenceManager uses.
 */
fun Context.sharedPreferences(name: String = "${packageName}_preferences"): SharedPreferences =
    getSharedPreferences(name, Context.MODE_PRIVATE)

open class Preferences<T : Any> {

    companion object {

        private val LOG_TAG = Preferences::class.simpleName

        /**
         * Returned by get for UUID entries when neither the stored text nor any default yields a
         * UUID.
         */
        @JvmField
        val NO_UUID = UUID(0, 0)
    }

    // Every read and write branches on this class; the value-based constructors take it from the
    // default's concrete class.
    private val clazz: KClass<out T>
    // When non-null, this is the entry name and keyId is ignored; the string constructor sets
    // keyId to 0.
    private val key: String?
    private val keyId: Int
    // Only the resource-based constructor sets this, and it then replaces defaultValue; it is
    // resolved on each get or getDefault call.
    private val defaultId: Int?
    private val defaultValue: T?
    private val afterChange: (Context, T) -> Unit
    // Supplies the backing store on each call; the constructors default to the package-named file
    // from the extension above.
    private val sharedPreferences: (Context) -> SharedPreferences

    // Flipped once per instance, so validate's check runs at most once, even when validate calls
    // set, which calls validate again.
    private val isValidated = AtomicBoolean(false)

    private fun getKeyValue(context: Context) = getKey((context.applicationContext ?: context))

    // Resource defaults are read with resources.getBoolean for Boolean, resources.getInteger for
    // Int, and getString, parsed where needed, for the rest.
    constructor(clazz: KClass<out T>, keyId: Int, defaultId: Int, afterChange: (Context, T) -> Unit = { _, _ -> }, sharedPreferences: (Context) -> SharedPreferences = { it.sharedPreferences() }) {
        this.clazz = clazz
        this.key = null
        this.keyId = keyId
        this.defaultId = defaultId
        this.defaultValue = null
        this.afterChange = afterChange
        this.sharedPreferences = sharedPreferences
    }

    constructor(keyId: Int, defaultValue: T, afterChange: (Context, T) -> Unit = { _, _ -> }, sharedPreferences: (Context) -> SharedPreferences = { it.sharedPreferences() }) {
        this.clazz = defaultValue::class
        this.key = null
        this.keyId = keyId
        this.defaultId = null
        this.defaultValue = defaultValue
        this.afterChange = afterChange
        this.sharedPreferences = sharedPreferences
    }

    constructor(key: String, defaultValue: T, afterChange: (Context, T) -> Unit = { _, _ -> }, sharedPreferences: (Context) -> SharedPreferences = { it.sharedPreferences() }) {
        this.clazz = defaultValue::class
        this.key = key
        this.keyId = 0
        this.defaultId = null
        this.defaultValue = defaultValue
        this.afterChange = afterChange
        this.sharedPreferences = sharedPreferences
    }

    // On first use, re-stores an Int preference that was saved with another type
    private fun validate(context: Context) = context.takeIf { isValidated.compareAndSet(false, true) }?.also {
        if (clazz == Int::class) {
            try {
                val preferences = sharedPreferences(it.applicationContext)
                // getInt throws ClassCastException when the entry holds another type, such as the
                // string "5"; get then parses it to 5 and set rewrites it as an int.
                preferences.getInt(getKey(it.applicationContext), 0)
            } catch (e: ClassCastException) {
                set(it.applicationContext, get(it.applicationContext))
            }
        }
    }

    fun get(context: Context): T {
        val ctx = context.applicationContext ?: context
        validate(ctx)
        @Suppress("UNCHECKED_CAST")
        return when {
            clazz.java.isEnum -> {
                // A missing entry falls back to the default's name, and a stored name that matches
                // no constant yields the first enum constant.
                sharedPreferences(ctx.applicationContext).getString(getKeyValue(ctx), defaultValue?.toString() ?: defaultId?.let { ctx.getString(it) })
                        ?.let { name -> clazz.java.enumConstants?.firstOrNull { it.toString() == name } ?: clazz.java.enumConstants!!.first() }
                        ?: clazz.java.enumConstants!!.first()
            }
            clazz == Boolean::class -> sharedPreferences(ctx.applicationContext).getBoolean(getKeyValue(ctx), (defaultValue as? Boolean) ?: (defaultId?.let { ctx.resources.getBoolean(it) } ?: false))
            clazz == Int::class -> {
                // Default precedence is defaultValue, then the resource integer, then 0.
                var result: Int = (defaultValue as? Int) ?: (defaultId?.let { ctx.resources.getInteger(it) } ?: 0)
                try {
                    result = sharedPreferences(ctx.applicationContext).getInt(getKeyValue(ctx), result)
                } catch (e: ClassCastException) {
                    // The entry held a non-int, so a numeric string such as "12" gives 12, and
                    // anything else leaves the default.
                    sharedPreferences(ctx.applicationContext).getString(getKeyValue(ctx), result.toString())
                            ?.let {
                                it.toIntOrNull()
                                        ?.let { result = it }
                            }
                }
                result
            }
            clazz == Float::class -> {
                var result: Float = (defaultValue as? Float) ?: (defaultId?.let { ctx.getString(it)?.toFloatOrNull() } ?: 0f)
                try {
                    // set writes floats as strings, so text is tried first; "1.5" gives 1.5f.
                    result = sharedPreferences(ctx.applicationContext).getString(getKeyValue(ctx), result.toString())?.toFloat()
                            ?: result
                } catch (e: ClassCastException) {
                    // A ClassCastException means a native float was stored, which getFloat reads.
                    result = sharedPreferences(ctx.applicationContext).getFloat(getKeyValue(ctx), result)
                } catch (e: NumberFormatException) {
                    // Unparsable text is deleted so later reads start clean, and this call returns
                    // the default.
                    sharedPreferences(ctx.applicationContext).edit().remove(getKeyValue(ctx))?.apply()
                }
                result
            }
            clazz == Double::class -> {
                var result: Double = (defaultValue as? Double) ?: (defaultId?.let { ctx.getString(it)?.toDoubleOrNull() } ?: 0.0)
                try {
                    result = sharedPreferences(ctx.applicationContext).getString(getKeyValue(ctx), result.toString())?.toDouble() ?: result
                } catch (e: ClassCastException) {
                    // Unlike the Float and Long branches, a non-string Double entry is removed
                    // rather than read, and the default is returned.
                    sharedPreferences(ctx.applicationContext).edit().remove(getKeyValue(ctx))?.apply()
                } catch (e: NumberFormatException) {
                    sharedPreferences(ctx.applicationContext).edit().remove(getKeyValue(ctx))?.apply()
                }
                result
            }
            clazz == Long::class -> {
                var result: Long = (defaultValue as? Long) ?: (defaultId?.let { ctx.getString(it)?.toLong() } ?: 0L)
                try {
                    result = sharedPreferences(ctx.applicationContext).getString(getKeyValue(ctx), result.toString())?.toLong() ?: result
                } catch (e: ClassCastException) {
                    // A native long entry is read directly.
                    result = sharedPreferences(ctx.applicationContext).getLong(getKeyValue(ctx), result)
                } catch (e: NumberFormatException) {
                    sharedPreferences(ctx.applicationContext).edit().remove(getKeyValue(ctx))?.apply()
                }
                result
            }
            // Falls back in order to the stored text parsed as a UUID, then defaultValue, then the
            // resource string, then NO_UUID.
            clazz == UUID::class ->
                sharedPreferences(ctx.applicationContext).getString(getKeyValue(ctx), "")
                        ?.toUuidOrNull()
                        ?: (defaultValue as? UUID) ?: defaultId?.let { ctx.getString(it)?.toUuidOrNull() } ?: NO_UUID
            clazz == String::class ->
                sharedPreferences(ctx.applicationContext).getString(getKeyValue(ctx), (defaultValue as? String)
                        ?: (defaultId?.let { ctx.getString(it) } ?: ""))
            // Decodes the JSON into a mutable map only when both type parameter classes are found;
            // otherwise, or when decoding gives null, the result is defaultValue.
            clazz == Map::class -> {
                val keyClazz = (clazz.java.typeParameters.getOrNull(0)?.genericDeclaration as Class<*>?)
                val valueClazz = (clazz.java.typeParameters.getOrNull(1)?.genericDeclaration as Class<*>?)
                if (keyClazz != null && valueClazz != null) {
                    sharedPreferences(ctx.applicationContext).getString(getKeyValue(ctx), defaultValue?.toJson() ?: "")
                            ?.fromJsonMap(keyClazz, valueClazz)?.toMutableMap()
                            ?: defaultValue
                } else
                    defaultValue
            }
            else -> {
                try {
                    // The default is serialized as the fallback text, so a missing entry decodes
                    // back to an equal value.
                    sharedPreferences(ctx.applicationContext).getString(getKeyValue(ctx), defaultValue?.toJson()
                            ?: "")
                            ?.fromJsonOrNull(clazz)
                            ?: defaultValue
                } catch (e: Exception) {
                    // Decoding failures are reported to Crashlytics, and the default is returned
                    // instead of the exception propagating.
                    FirebaseCrashlytics.getInstance().recordException(e)
                    defaultValue
                }
            }
        } as T
    }

    @Suppress("UNCHECKED_CAST")
    fun getDefault(context: Context): T? {
        val ctx = context.applicationContext ?: context
        // A constructed defaultValue wins; otherwise the resource is read, and types with no
        // branch here, such as UUID and Map, give null.
        return (defaultValue ?: when {
            // Without defaultId, or when the resource names no constant, the first constant is the
            // default.
            clazz.java.isEnum -> defaultId?.let { ctx.getString(it) }
                    ?.let { name -> clazz.java.enumConstants?.firstOrNull { it.toString() == name } }
                    ?: clazz.java.enumConstants!!.first()
            clazz == Boolean::class -> defaultId?.let { ctx.resources.getBoolean(it) } ?: false
            clazz == Int::class -> defaultId?.let { ctx.resources.getInteger(it) } ?: 0
            clazz == Float::class -> defaultId?.let { ctx.getString(it)?.toFloatOrNull() } ?: 0f
            clazz == Double::class -> defaultId?.let { ctx.getString(it)?.toDoubleOrNull() } ?: 0.0
            clazz == Long::class -> defaultId?.let { ctx.getString(it)?.toLong() } ?: 0L
            clazz == String::class -> defaultId?.let { ctx.getString(it) }
            else -> null
        }) as T?
    }

    // A literal key takes precedence; otherwise keyId is looked up as a string resource.
    fun getKey(context: Context) = key ?: (context.applicationContext ?: context).resources.getString(keyId)

    open fun reset(context: Context) {
        // Removing the entry makes the next get return the default; unlike get and set, this uses
        // the given context as is.
        sharedPreferences(context).edit()?.remove(getKeyValue(context))?.apply()
    }

    // With commit set to true the write is synchronous through commit(); otherwise apply() queues
    // it.
    fun set(context: Context, value: T, commit: Boolean = false) {
        validate(context)
        val ctx = context.applicationContext ?: context
        val editor = sharedPreferences(ctx.applicationContext)
                .edit()
        when {
            clazz.java.isEnum -> editor.putString(getKeyValue(ctx), value.toString())
            clazz == Boolean::class -> editor.putBoolean(getKeyValue(ctx), value as Boolean)
            // Int is the only number type stored natively; Float, Double and Long are written as
            // text, which get reads first.
            clazz == Int::class -> editor.putInt(getKeyValue(ctx), value as Int)
            clazz == Float::class -> editor.putString(getKeyValue(ctx), value.toString())
            clazz == Double::class -> editor.putString(getKeyValue(ctx), value.toString())
            clazz == Long::class -> editor.putString(getKeyValue(ctx), value.toString())
            clazz == UUID::class -> editor.putString(getKeyValue(ctx), value.toString())
            clazz == String::class -> editor.putString(getKeyValue(ctx), value.toString())
            else -> editor.putString(getKeyValue(ctx), value.toJson())
        }.let { if (commit) it.commit() else it.apply() }
        // Runs after the write is committed or queued, with the application context when there is
        // one.
        afterChange(ctx, value)
    }
}
