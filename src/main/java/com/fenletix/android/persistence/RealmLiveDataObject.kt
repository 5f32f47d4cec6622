/*
 * Exposes one Realm object as LiveData. A change listener pushes each update to observers and is
 * attached only while the LiveData has active observers.
 */
package com.fenletix.android.persistence

import androidx.lifecycle.MutableLiveData

import io.realm.RealmChangeListener
import io.realm.RealmObject

import java.util.concurrent.atomic.AtomicBoolean

class RealmLiveDataObject<T : RealmObject>(realmObject: T) : MutableLiveData<T>() {

    internal var realmObject: T = realmObject
    internal val isActive = AtomicBoolean(false)

    /**
     * Observers get null once the object is no longer loaded or was deleted.
     */
    internal val listener = RealmChangeListener<T> { obj -> value = if (obj.isLoaded && obj.isValid) obj else null }

    override fun onActive() {
        isActive.set(true)
        // Pairs with the removal in onInactive, so only one registration exists at a time.
        realmObject.addChangeListener(listener)
    }

    override fun onInactive() {
        isActive.set(false)
        realmObject.removeChangeListener(listener)
    }
}
