package com.fenletix.logbook.graphql.type

import com.apollographql.apollo.api.ScalarType

/**
 * The custom scalars of the GraphQL schemas, each with the class its adapter maps it to.
 */
enum class CustomType(private val typeName: String, private val className: String) : ScalarType {
    ID("ID", "java.util.UUID"),
    UUID("UUID", "java.util.UUID"),
    INSTANT("Instant", "kotlinx.datetime.Instant"),
    LOCALDATE("LocalDate", "java.time.LocalDate");

    override fun typeName(): String = typeName

    override fun className(): String = className
}
