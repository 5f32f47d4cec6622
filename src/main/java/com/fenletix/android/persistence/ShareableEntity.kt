/*
 * Adds a nullable UUID originId to Entity; Jackson skips Realm object-state properties.
 */
package com.fenletix.android.persistence

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import java.util.UUID

@JsonIgnoreProperties(value = ["realm", "frozen", "loaded", "managed", "valid"])
interface ShareableEntity : Entity {
	var originId: UUID?
}
