/*
 * Reads one JSON element inside a DeepRecursiveScope for a JsonTreeReader, as a resumable suspend
 * lambda whose state label is b. invoke builds a fresh instance for each call, with the scope in
 * c. invokeSuspend then branches on the code returned by d.a.t().
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package bj

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.DebugMetadata
import kotlin.coroutines.jvm.internal.SuspendLambda

@DebugMetadata(className = "kotlinx.serialization.json.internal.JsonTreeReader\$readDeepRecursive\$1", sourceFile = "JsonTreeReader.kt", lineNumbers = [112], methodName = "invokeSuspend")
internal class x_2(val d: JsonTreeReader, completion: Continuation<Any?>?) : SuspendLambda(3, completion), Function3<DeepRecursiveScope<Unit, aj.h_2>, Unit, Continuation<Any?>?, Any?> {

    var b: Int = 0
    var c: DeepRecursiveScope<Unit, aj.h_2>? = null

    override fun invoke(p1: DeepRecursiveScope<Unit, aj.h_2>, p2: Unit, p3: Continuation<Any?>?): Any? {
        val lambda = x_2(d, p3)
        lambda.c = p1
        return lambda.invokeSuspend(Result.success(Unit))
    }

    // State 0 reads the next element; state 1 resumes after the object reader suspended.
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        val suspended = COROUTINE_SUSPENDED
        // Label 1 means JsonTreeReader.a suspended earlier, so the resumed value is the result;
        // any other nonzero label is invalid.
        if (b != 0) {
            if (b != 1) {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            return result.getOrThrow() as aj.h_2
        }
        result.getOrThrow()
        var current = c
        val tt = d.a.t().toInt()
        if (tt == 1) {
            return d.d(true)
        }
        if (tt == 0) {
            return d.d(false)
        }
        if (tt == 6) {
            // The label is set before the call, so a suspension resumes this instance in state 1.
            b = 1
            val o = JsonTreeReader.a(d, current, this)
            return if (o === suspended) suspended else o as aj.h_2
        } else if (tt == 8) {
            return d.c()
        } else {
            // Codes other than 0, 1, 6 and 8 pass the message to a_2.p; the NullPointerException
            // is reached only if that call returns.
            a_2.p(d.a, "Can't begin reading element, unexpected token", 0, null, 6)
            throw NullPointerException()
        }
    }
}
