/*
 * Checks that apolloUuidTypeAdapter turns a UUID back into the same UUID after encoding, and that
 * decoding a boolean value gives null.
 */
package com.fenletix.android.network

import com.apollographql.apollo.api.CustomTypeValue
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import java.util.UUID

class GraphQlQueriesTest {
    @Test
    fun encodesAndDecodesCustomScalars() {
        val id = UUID.randomUUID()
        assertEquals(id, apolloUuidTypeAdapter.decode(apolloUuidTypeAdapter.encode(id)))
        assertNull(apolloUuidTypeAdapter.decode(CustomTypeValue.GraphQLBoolean(true)))
    }
}
