/*
 * Exposes a Realm query result as LiveData that re-emits the live results on each change while
 * observers are active. No value is set until the first change arrives.
 */
package com.fenletix.android.persistence

import androidx.lifecycle.LiveData

import io.realm.RealmChangeListener
import io.realm.RealmModel
import io.realm.RealmResults

import java.util.concurrent.atomic.AtomicBoolean

class RealmLiveDataResult<T : RealmModel>(private val realmResults: RealmResults<T>) : LiveData<RealmResults<T>>() {

    private val isActive = AtomicBoolean(false)

    private val listener = RealmChangeListener<RealmResults<T>> { results -> value = results }

    override fun onActive() {
        isActive.set(true)
        realmResults.addChangeListener(listener)
    }

    override fun onInactive() {
        isActive.set(false)
        // Detaching here means inactive LiveData gets no change callbacks.
        realmResults.removeChangeListener(listener)
    }

}
