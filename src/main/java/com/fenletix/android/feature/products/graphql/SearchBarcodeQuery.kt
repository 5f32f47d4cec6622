/*
 * Sends a GraphQL query that looks up one barcode and turns the reply into typed objects. The
 * constructor wraps the barcode in Variables. composeRequestBody hands this operation, its
 * minified QUERY_DOCUMENT and those variables to Apollo's OperationRequestBodyComposer. Each parse
 * overload ends in SimpleOperationResponseParser, which uses Data.Mapper to read the aliased
 * result field and Result.Mapper to read its ten strings. Data and Result cache their hash code
 * and text form. Their marshallers write the fields back in the same index order the mappers read
 * them.
 */
package com.fenletix.android.feature.products.graphql

import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.SimpleOperationResponseParser
import okio.Buffer
import okio.BufferedSource
import okio.ByteString
import java.util.Collections

/**
 * Data serves as both the raw and the wrapped result type, so wrapData passes its argument through
 * unchanged.
 */
class SearchBarcodeQuery(
    barcode: String
) : Query<SearchBarcodeQuery.Data, SearchBarcodeQuery.Data, Operation.Variables> {
    /**
     * Built once in init; every variables() call returns this same instance.
     */
    val variables: Variables

    init {
        this.variables = Variables(barcode)
    }

    /**
     * Returns the whitespace-collapsed text, not OPERATION_DEFINITION_0, so request bodies carry
     * the short form.
     */
    override fun queryDocument(): String = QUERY_DOCUMENT

    override fun variables(): Operation.Variables = variables

    override fun responseFieldMapper(): ResponseFieldMapper<Data> = Data.Mapper()

    override fun wrapData(data: Data?): SearchBarcodeQuery.Data? = data

    override fun composeRequestBody(
        autoPersist: Boolean,
        withQueryDocument: Boolean,
        adapters: ScalarTypeAdapters
    ): ByteString = OperationRequestBodyComposer.compose(
        operation = this,
        autoPersistQueries = autoPersist,
        withQueryDocument = withQueryDocument,
        scalarTypeAdapters = adapters
    )

    /**
     * The shorter overloads fix autoPersist to false and withQueryDocument to true. The composer
     * is therefore told to include the query text and not to auto-persist.
     */
    override fun composeRequestBody(): ByteString = composeRequestBody(false, true, ScalarTypeAdapters.DEFAULT)

    override fun composeRequestBody(scalarTypeAdapters: ScalarTypeAdapters): ByteString =
            composeRequestBody(false, true, scalarTypeAdapters)

    override fun parse(source: BufferedSource, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
            SimpleOperationResponseParser.parse(source, this, scalarTypeAdapters)

    /**
     * Copies the bytes into a fresh okio Buffer so that the BufferedSource overload does the
     * parsing. The two overloads without adapters use ScalarTypeAdapters.DEFAULT.
     */
    override fun parse(byteString: ByteString, scalarTypeAdapters: ScalarTypeAdapters): Response<Data> =
            parse(Buffer().write(byteString), scalarTypeAdapters)

    override fun parse(source: BufferedSource): Response<Data> = parse(source, ScalarTypeAdapters.DEFAULT)

    override fun parse(byteString: ByteString): Response<Data> = parse(byteString, ScalarTypeAdapters.DEFAULT)

    /**
     * Returned as is. Nothing here derives it from the query text, so editing
     * OPERATION_DEFINITION_0 does not change it.
     */
    override fun operationId(): String = "3bd4b90bff7f86ba92bd2b59661a3ebb4a7688c5034809b2d1942c0f57f9cf5c"

    override fun name(): OperationName = OPERATION_NAME

    /**
     * result is nullable, which matches the nullable flag on its response field.
     */
    data class Data(val result: SearchBarcodeQuery.Result?) : Operation.Data {
        /**
         * A null result writes a null object under the result key.
         */
        override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeObject(RESPONSE_FIELDS[0], result?.marshaller())
        }

        @Volatile
        private var `$hashCode`: Int = 0

        @Volatile
        private var `$hashCodeMemoized`: Boolean = false

        @Volatile
        private var `$toString`: String? = null

        override fun equals(other: Any?): Boolean {
            if (other === this) {
                return true
            }

            if (other !is Data) {
                return false
            }

            // Only result is compared. The true.and(...) form yields the same value as the
            // comparison alone.
            return true.and(result == other.result)
        }

        /**
         * Racing threads may each compute the hash, but all get the same number because result
         * never changes. With a null result: 1 * 1000003 xor 0 = 1000003.
         */
        override fun hashCode(): Int {
            if (!`$hashCodeMemoized`) {
                `$hashCode` = 1
                `$hashCode` = `$hashCode` * 1000003 xor (result?.hashCode() ?: 0)
                `$hashCodeMemoized` = true
            }

            return `$hashCode`
        }

        /**
         * Built once. A Data with a null result prints Data{result=null}.
         */
        override fun toString(): String {
            if (`$toString` == null) {
                `$toString` = ("Data{"
                        + "result=" + result
                        + "}")
            }

            return `$toString`!!
        }

        class Mapper : ResponseFieldMapper<Data> {
            /**
             * One Result mapper is reused for every map call.
             */
            val resultFieldMapper = SearchBarcodeQuery.Result.Mapper()

            /**
             * readObject invokes the block with a reader positioned on the nested object. The
             * mapped Result becomes result, or null when the field is absent.
             */
            override fun map(reader: ResponseReader): Data = Data(
                result = reader.readObject(RESPONSE_FIELDS[0]) { reader ->
                    resultFieldMapper.map(reader)
                }
            )
        }

        companion object {
            /**
             * Response key result reads the server field get, whose barcode argument is the
             * variable named barcode. true marks the field nullable, and the list holds no
             * conditions. This mirrors 'result: get(barcode: $barcode)' in the query text.
             */
            private val RESPONSE_FIELDS = arrayOf<ResponseField>(
                ResponseField.forObject("result", "get",
                    mapOf(
                        "barcode" to mapOf(
                            "kind" to "Variable",
                            "variableName" to "barcode"
                        )
                    ), true, Collections.emptyList()
                )
            )
        }
    }

    /**
     * Five fields are required (__typename, name, barcode, language, source) and five are
     * nullable. The mapper enforces this split with !!.
     */
    data class Result(
        val __typename: String,
        val categoryId: String?,
        val categoryName: String?,
        val name: String,
        val barcode: String,
        val quantity: String?,
        val unit: String?,
        val issuingCountry: String?,
        val language: String,
        val source: String
    ) {
        /**
         * Each index must name the field being written. Swapping two indexes would write one value
         * under the other's key.
         */
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeString(RESPONSE_FIELDS[0], __typename)
            writer.writeString(RESPONSE_FIELDS[1], categoryId)
            writer.writeString(RESPONSE_FIELDS[2], categoryName)
            writer.writeString(RESPONSE_FIELDS[3], name)
            writer.writeString(RESPONSE_FIELDS[4], barcode)
            writer.writeString(RESPONSE_FIELDS[5], quantity)
            writer.writeString(RESPONSE_FIELDS[6], unit)
            writer.writeString(RESPONSE_FIELDS[7], issuingCountry)
            writer.writeString(RESPONSE_FIELDS[8], language)
            writer.writeString(RESPONSE_FIELDS[9], source)
        }

        @Volatile
        private var `$hashCode`: Int = 0

        @Volatile
        private var `$hashCodeMemoized`: Boolean = false

        @Volatile
        private var `$toString`: String? = null

        override fun equals(other: Any?): Boolean {
            if (other === this) {
                return true
            }

            if (other !is Result) {
                return false
            }

            // All ten fields take part, in declaration order, and any mismatch gives false.
            return true.and(__typename == other.__typename).and(categoryId == other.categoryId)
                .and(categoryName == other.categoryName).and(name == other.name)
                .and(barcode == other.barcode).and(quantity == other.quantity).and(unit == other.unit)
                .and(issuingCountry == other.issuingCountry).and(language == other.language)
                .and(source == other.source)
        }

        override fun hashCode(): Int {
            if (!`$hashCodeMemoized`) {
                `$hashCode` = 1
                // Each step multiplies the running value by 1000003 and xors in the next field's
                // hash, with null counted as 0, and Int overflow wraps silently. The first step
                // gives 1000003 xor __typename.hashCode(). Order matters, so reordering these
                // lines changes the values produced.
                `$hashCode` = `$hashCode` * 1000003 xor __typename.hashCode()
                `$hashCode` = `$hashCode` * 1000003 xor (categoryId?.hashCode() ?: 0)
                `$hashCode` = `$hashCode` * 1000003 xor (categoryName?.hashCode() ?: 0)
                `$hashCode` = `$hashCode` * 1000003 xor name.hashCode()
                `$hashCode` = `$hashCode` * 1000003 xor barcode.hashCode()
                `$hashCode` = `$hashCode` * 1000003 xor (quantity?.hashCode() ?: 0)
                `$hashCode` = `$hashCode` * 1000003 xor (unit?.hashCode() ?: 0)
                `$hashCode` = `$hashCode` * 1000003 xor (issuingCountry?.hashCode() ?: 0)
                `$hashCode` = `$hashCode` * 1000003 xor language.hashCode()
                `$hashCode` = `$hashCode` * 1000003 xor source.hashCode()
                `$hashCodeMemoized` = true
            }

            return `$hashCode`
        }

        override fun toString(): String {
            // Nullable fields print as null, for example unit=null.
            if (`$toString` == null) {
                `$toString` = ("Result{"
                        + "__typename=" + __typename + ", "
                        + "categoryId=" + categoryId + ", "
                        + "categoryName=" + categoryName + ", "
                        + "name=" + name + ", "
                        + "barcode=" + barcode + ", "
                        + "quantity=" + quantity + ", "
                        + "unit=" + unit + ", "
                        + "issuingCountry=" + issuingCountry + ", "
                        + "language=" + language + ", "
                        + "source=" + source
                        + "}")
            }

            return `$toString`!!
        }

        class Mapper : ResponseFieldMapper<Result> {
            override fun map(reader: ResponseReader): Result = Result(
                __typename = reader.readString(RESPONSE_FIELDS[0])!!,
                categoryId = reader.readString(RESPONSE_FIELDS[1]),
                categoryName = reader.readString(RESPONSE_FIELDS[2]),
                name = reader.readString(RESPONSE_FIELDS[3])!!,
                barcode = reader.readString(RESPONSE_FIELDS[4])!!,
                quantity = reader.readString(RESPONSE_FIELDS[5]),
                unit = reader.readString(RESPONSE_FIELDS[6]),
                issuingCountry = reader.readString(RESPONSE_FIELDS[7]),
                language = reader.readString(RESPONSE_FIELDS[8])!!,
                source = reader.readString(RESPONSE_FIELDS[9])!!
            )
        }

        companion object {
            /**
             * Indexes 0 to 9 are shared by the marshaller and the Mapper. The fourth argument is
             * true exactly for the five nullable properties.
             */
            private val RESPONSE_FIELDS = arrayOf<ResponseField>(
                ResponseField.forString("__typename", "__typename", null, false, Collections.emptyList()),
                ResponseField.forString("categoryId", "categoryId", null, true, Collections.emptyList()),
                ResponseField.forString("categoryName", "categoryName", null, true, Collections.emptyList()),
                ResponseField.forString("name", "name", null, false, Collections.emptyList()),
                ResponseField.forString("barcode", "barcode", null, false, Collections.emptyList()),
                ResponseField.forString("quantity", "quantity", null, true, Collections.emptyList()),
                ResponseField.forString("unit", "unit", null, true, Collections.emptyList()),
                ResponseField.forString("issuingCountry", "issuingCountry", null, true, Collections.emptyList()),
                ResponseField.forString("language", "language", null, false, Collections.emptyList()),
                ResponseField.forString("source", "source", null, false, Collections.emptyList())
            )
        }
    }

    /**
     * The key barcode here must match $barcode in the query text and the variableName in Data's
     * response field.
     */
    class Variables(val barcode: String) : Operation.Variables() {
        /**
         * valueMap and marshaller expose the same single entry.
         */
        override fun valueMap(): Map<String, Any?> = mapOf<String, Any?>("barcode" to barcode)

        override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller { writer ->
            writer.writeString("barcode", barcode)
        }
    }

    companion object {
        /**
         * $ is escaped so that Kotlin leaves $barcode as literal text. After minifying, '{\n
         * __typename\n' reads '{ __typename ', because the spaces after a newline collapse
         * together with it.
         */
        const val OPERATION_DEFINITION_0 = "query SearchBarcode(\$barcode: String!) {\n" +
                "  result: get(barcode: \$barcode) {\n" +
                "    __typename\n" +
                "    categoryId\n" +
                "    categoryName\n" +
                "    name\n" +
                "    barcode\n" +
                "    quantity\n" +
                "    unit\n" +
                "    issuingCountry\n" +
                "    language\n" +
                "    source\n" +
                "  }\n" +
                "}"

        // Minified: each whitespace together with the spaces after it becomes a single space
        val QUERY_DOCUMENT = OPERATION_DEFINITION_0.replace(Regex("\\s *"), " ")

        /**
         * Its name matches SearchBarcode in the query text.
         */
        val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String = "SearchBarcode"
        }
    }
}
