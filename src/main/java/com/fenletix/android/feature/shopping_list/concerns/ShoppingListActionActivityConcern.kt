package com.fenletix.android.feature.shopping_list.concerns

import androidx.lifecycle.LifecycleOwner
import com.fenletix.android.concerns.ActivityConcern
import com.fenletix.android.concerns.LifecycleAwareConcern
import com.fenletix.android.persistence.PersistenceHelper

class ShoppingListActionActivityConcern(private val persistenceHelper: PersistenceHelper) : ActivityConcern, LifecycleAwareConcern {
    override fun onAttach(lifecycleOwner: LifecycleOwner) {
        // Runs LifecycleAwareConcern's onAttach; none of the lifecycle callbacks below do any
        // work.
        super<LifecycleAwareConcern>.onAttach(lifecycleOwner)
    }

    override fun onCreate(owner: LifecycleOwner) {
    }

    override fun onDestroy(owner: LifecycleOwner) {
    }

    override fun onPause(owner: LifecycleOwner) {
    }

    override fun onResume(owner: LifecycleOwner) {
    }

    override fun onStart(owner: LifecycleOwner) {
    }

    override fun onStop(owner: LifecycleOwner) {
    }
}
