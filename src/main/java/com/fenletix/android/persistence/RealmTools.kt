package com.fenletix.android.persistence

import io.realm.Realm
import io.realm.RealmModel
import io.realm.RealmObject
import io.realm.RealmResults
import java.util.Date

inline fun <reified T: RealmModel> RealmResults<T>.asLiveData(): RealmLiveDataResult<T> = RealmLiveDataResult(this)

/**
 * An unmanaged entity is swapped for the stored object with the same id, or null when none is
 * stored.
 */
fun <E : Entity> Realm.attach(entity: E): E? =
	if (!RealmObject.isManaged(entity)) this.where(entity.javaClass)
		.equalTo("id", entity.id)
		.findFirst()
	else
		entity

/**
 * Objects already synchronized are soft-deleted with timestamps so the deletion can be
 * synchronized; others are removed outright.
 */
fun Realm.deleteEntity(entity: Entity, notifySynchronization: (Entity) -> Unit) {
	if (entity is SynchronizableEntity) {
		if (entity.synchronizedAt != null) {
			// updatedAt and deletedAt share one timestamp.
			val now = Date()
			entity.updatedAt = now
			entity.deletedAt = now
			notifySynchronization(entity)
			this.insertOrUpdate(entity)
		} else {
			RealmObject.deleteFromRealm(entity)
		}
	} else {
		RealmObject.deleteFromRealm(entity)
	}
}
