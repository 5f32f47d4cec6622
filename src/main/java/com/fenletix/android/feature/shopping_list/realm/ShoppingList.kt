/*
 * Defines the Realm-stored shopping list record. It owns linked lists of products and items, and
 * carries a completion date plus creation, update, deletion and synchronization timestamps
 * overridden from the two entity interfaces it implements.
 */
package com.fenletix.android.feature.shopping_list.realm

import com.fenletix.android.persistence.ShareableEntity
import com.fenletix.android.persistence.SynchronizableEntity
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.Index
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmClass
import io.realm.annotations.Required
import java.util.Date
import java.util.UUID

/**
 * The id defaults to null, so a primary key must be assigned before storing, and every Required
 * field must be non-null when written.
 */
@RealmClass
open class ShoppingList(
    @PrimaryKey
    override var id: UUID? = null,

    @Required
    @Index
    override var originId: UUID? = null,

    @Required
    @Index
    var name: String = "",

    val products: RealmList<ShoppingListProduct> = RealmList(),

    val items: RealmList<ShoppingListItem> = RealmList(),

    var doneAt: Date? = null,

    @Index
    override var synchronizedAt: Date? = null,

    @Required
    override var createdAt: Date? = null,

    @Required
    @Index
    override var updatedAt: Date? = null,

    @Index
    override var deletedAt: Date? = null,
) : RealmObject(), SynchronizableEntity, ShareableEntity
