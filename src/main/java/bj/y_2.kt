/*
 * Resumes JsonTreeReader.a after it suspends while reading an object. The resume result is kept in
 * e, and the call is re-entered with this continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package bj

import java.util.LinkedHashMap
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.coroutines.jvm.internal.DebugMetadata

@DebugMetadata(className = "kotlinx.serialization.json.internal.JsonTreeReader", sourceFile = "JsonTreeReader.kt", lineNumbers = [23], methodName = "readObject")
internal class y_2(val f: JsonTreeReader, completion: Continuation<Any?>?) : ContinuationImpl(completion) {

    var a: DeepRecursiveScope<Unit, aj.h_2>? = null
    var b: JsonTreeReader? = null
    var c: LinkedHashMap<String, Any?>? = null
    var d: String? = null
    var e: Result<Any?> = Result.success(null)
    var g: Int = 0

    // Stores the resumed value, marks the continuation as resumed and re-enters the object reader.
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.e = result
        // OR-ing in the sign bit leaves the label in the lower bits of g unchanged.
        g = g or Int.MIN_VALUE
        // A null scope is passed, and JsonTreeReader.a receives this object as its continuation.
        return JsonTreeReader.a(f, null, this)
    }
}
