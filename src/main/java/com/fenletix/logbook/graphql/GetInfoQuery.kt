/*
 * Defines a GraphQL query with no variables that fetches one "info" object, aliased as "result",
 * and turns it into typed Kotlin values through the Apollo runtime. Requests are built by passing
 * this operation to OperationRequestBodyComposer. Responses go through
 * SimpleOperationResponseParser, which calls back into responseFieldMapper to build Data and its
 * nested Result. Data and Result can be written back out by their marshallers, which use the same
 * RESPONSE_FIELDS arrays as the mapper. The query text, the field arrays, the mapper and the
 * marshaller all list the same fourteen fields in the same order, so a change to one must be made
 * to all four.
 */
package com.fenletix.logbook.graphql

import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import okio.Buffer
import okio.BufferedSource
import okio.ByteString

/**
 * Data is both the raw and the wrapped result type, and the operation takes no variables, so each
 * call to composeRequestBody with the same arguments yields the same body.
 */
class GetInfoQuery: Query<GetInfoQuery.Data, GetInfoQuery.Data, Operation.Variables> {
    /**
     * Fixed identifier handed to the Apollo runtime; nothing here derives it from QUERY_DOCUMENT,
     * so editing the query text leaves it unchanged.
     */
    override fun operationId(): String = "4aa6701b44453a58b2a89a030c75005574fb5e553339dd98d2fd0231f26a0755"

    override fun queryDocument(): String = QUERY_DOCUMENT

    override fun name(): OperationName = OPERATION_NAME

    /**
     * Identity wrap, because the raw and wrapped types are both Data; a null input comes back as
     * null.
     */
    override fun wrapData(data: Data?): Data? = data

    override fun variables(): Operation.Variables = Operation.EMPTY_VARIABLES

    override fun responseFieldMapper(): ResponseFieldMapper<Data> = object : ResponseFieldMapper<Data> {
            // Reads the object under the response key "result" and fills a Result from it by array
            // index, so each read must match that entry's type: index 4 uses readBoolean because
            // RESPONSE_FIELDS[4] is the boolean rateItEnabled. Every read ends in !!, so a null
            // field or a null result object throws NullPointerException instead of producing a
            // partial Data.
            override fun map(responseReader: ResponseReader): Data = Data(result = responseReader.readObject(Data.RESPONSE_FIELDS[0]) { reader ->
                Result(
                        __typename = reader.readString(Result.RESPONSE_FIELDS[0])!!,
                        appVersion = reader.readString(Result.RESPONSE_FIELDS[1])!!,
                        backendVersion = reader.readString(Result.RESPONSE_FIELDS[2])!!,
                        requiresVersion = reader.readString(Result.RESPONSE_FIELDS[3])!!,
                        rateItEnabled = reader.readBoolean(Result.RESPONSE_FIELDS[4])!!,
                        announcementEnabled = reader.readBoolean(Result.RESPONSE_FIELDS[5])!!,
                        announcementTitle = reader.readString(Result.RESPONSE_FIELDS[6])!!,
                        announcementIcon = reader.readString(Result.RESPONSE_FIELDS[7])!!,
                        announcementContent = reader.readString(Result.RESPONSE_FIELDS[8])!!,
                        announcementOneTime = reader.readBoolean(Result.RESPONSE_FIELDS[9])!!,
                        announcementActionId = reader.readString(Result.RESPONSE_FIELDS[10])!!,
                        announcementIsTest = reader.readBoolean(Result.RESPONSE_FIELDS[11])!!,
                        premiumAdditionalInfo = reader.readString(Result.RESPONSE_FIELDS[12])!!,
                        premiumForFree = reader.readBoolean(Result.RESPONSE_FIELDS[13])!!
                )
            }!!)
        }

    /**
     * Full form that the other two overloads delegate to; it passes this operation and the flags
     * unchanged to the library composer.
     */
    override fun composeRequestBody(autoPersistQueries: Boolean, withQueryDocument: Boolean, scalarTypeAdapters: ScalarTypeAdapters): ByteString = OperationRequestBodyComposer.compose(
            operation = this,
            autoPersistQueries = autoPersistQueries,
            withQueryDocument = withQueryDocument,
            scalarTypeAdapters = scalarTypeAdapters
    )

    /**
     * Defaults to no automatic persisted queries, the query text included in the body, and the
     * default scalar adapters.
     */
    override fun composeRequestBody(): ByteString = composeRequestBody(false, true, ScalarTypeAdapters.DEFAULT)

    override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString =
            composeRequestBody(false, true, scalarTypeAdapters)

    /**
     * The library parser runs responseFieldMapper over the JSON read from the source and wraps the
     * mapped Data in a Response.
     */
    override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
            SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

    /**
     * Writes the bytes into a new okio Buffer so the ByteString overloads reuse the BufferedSource
     * path.
     */
    override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
            parse(Buffer().write(byteString), scalarTypeAdapters)

    override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)

    override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

    data class Data(val result: Result): Operation.Data {
        // Writes result under the same "result" entry that the mapper reads, and leaves the nested
        // fields to Result's own marshaller.
        override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeObject(RESPONSE_FIELDS[0], result.marshaller())
        }

        companion object {
            /**
             * The single entry maps the schema field "info" to the response key "result", matching
             * the alias "result: info" in QUERY_DOCUMENT, so the two must change together.
             */
            val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                    ResponseField.forObject(responseName = "result", fieldName = "info", arguments = mapOf(), optional = false, conditions = listOf())
            )
        }
    }

    data class Result(val __typename: String, val appVersion: String, val backendVersion: String, val requiresVersion: String, val rateItEnabled: Boolean, val announcementEnabled: Boolean, val announcementTitle: String, val announcementIcon: String, val announcementContent: String, val announcementOneTime: Boolean, val announcementActionId: String, val announcementIsTest: Boolean, val premiumAdditionalInfo: String, val premiumForFree: Boolean) {
        /**
         * Writes the fields in RESPONSE_FIELDS order, choosing writeString or writeBoolean to
         * match each entry's declared type, so this list must stay in step with the array and the
         * mapper.
         */
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeString(RESPONSE_FIELDS[0], __typename)
            writer.writeString(RESPONSE_FIELDS[1], appVersion)
            writer.writeString(RESPONSE_FIELDS[2], backendVersion)
            writer.writeString(RESPONSE_FIELDS[3], requiresVersion)
            writer.writeBoolean(RESPONSE_FIELDS[4], rateItEnabled)
            writer.writeBoolean(RESPONSE_FIELDS[5], announcementEnabled)
            writer.writeString(RESPONSE_FIELDS[6], announcementTitle)
            writer.writeString(RESPONSE_FIELDS[7], announcementIcon)
            writer.writeString(RESPONSE_FIELDS[8], announcementContent)
            writer.writeBoolean(RESPONSE_FIELDS[9], announcementOneTime)
            writer.writeString(RESPONSE_FIELDS[10], announcementActionId)
            writer.writeBoolean(RESPONSE_FIELDS[11], announcementIsTest)
            writer.writeString(RESPONSE_FIELDS[12], premiumAdditionalInfo)
            writer.writeBoolean(RESPONSE_FIELDS[13], premiumForFree)
        }

        companion object {
            /**
             * All fourteen entries are non-optional and take no arguments. The mapper and
             * marshaller rely on their index positions, with strings at 0 to 3, 6 to 8, 10 and 12
             * and booleans at 4, 5, 9, 11 and 13.
             */
            val RESPONSE_FIELDS = arrayOf(
                    ResponseField.forString(responseName = "__typename", fieldName = "__typename", arguments = null, optional = false, conditions = null),
                    ResponseField.forString(responseName = "appVersion", fieldName = "appVersion", arguments = null, optional = false, conditions = null),
                    ResponseField.forString(responseName = "backendVersion", fieldName = "backendVersion", arguments = null, optional = false, conditions = null),
                    ResponseField.forString(responseName = "requiresVersion", fieldName = "requiresVersion", arguments = null, optional = false, conditions = null),
                    ResponseField.forBoolean(responseName = "rateItEnabled", fieldName = "rateItEnabled", arguments = null, optional = false, conditions = null),
                    ResponseField.forBoolean(responseName = "announcementEnabled", fieldName = "announcementEnabled", arguments = null, optional = false, conditions = null),
                    ResponseField.forString(responseName = "announcementTitle", fieldName = "announcementTitle", arguments = null, optional = false, conditions = null),
                    ResponseField.forString(responseName = "announcementIcon", fieldName = "announcementIcon", arguments = null, optional = false, conditions = null),
                    ResponseField.forString(responseName = "announcementContent", fieldName = "announcementContent", arguments = null, optional = false, conditions = null),
                    ResponseField.forBoolean(responseName = "announcementOneTime", fieldName = "announcementOneTime", arguments = null, optional = false, conditions = null),
                    ResponseField.forString(responseName = "announcementActionId", fieldName = "announcementActionId", arguments = null, optional = false, conditions = null),
                    ResponseField.forBoolean(responseName = "announcementIsTest", fieldName = "announcementIsTest", arguments = null, optional = false, conditions = null),
                    ResponseField.forString(responseName = "premiumAdditionalInfo", fieldName = "premiumAdditionalInfo", arguments = null, optional = false, conditions = null),
                    ResponseField.forBoolean(responseName = "premiumForFree", fieldName = "premiumForFree", arguments = null, optional = false, conditions = null)
            )
        }
    }

    /**
     * trimMargin first strips each line's leading spaces and bar. The regex then replaces each
     * whitespace character and any spaces after it with one space. For example, "{\n  result"
     * becomes "{ result", and the closing "premiumForFree\n  }\n}" becomes "premiumForFree } }",
     * so the query is sent as a single line.
     */
    companion object {
        // Whitespace runs are collapsed into single spaces
        val QUERY_DOCUMENT: String = """
        |query GetInfo {
        |  result: info {
        |    __typename
        |    appVersion
        |    backendVersion
        |    requiresVersion
        |    rateItEnabled
        |    announcementEnabled
        |    announcementTitle
        |    announcementIcon
        |    announcementContent
        |    announcementOneTime
        |    announcementActionId
        |    announcementIsTest
        |    premiumAdditionalInfo
        |    premiumForFree
        |  }
        |}
        """.trimMargin().replace("\\s *".toRegex(), " ")
        /**
         * Returns "GetInfo", the same name the query document declares after the query keyword.
         */
        val OPERATION_NAME = object : OperationName { override fun name(): String = "GetInfo" }
    }
}
