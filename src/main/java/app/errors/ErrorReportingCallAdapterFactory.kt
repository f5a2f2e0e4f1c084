/*
 * A Retrofit adapter factory that wraps every service call in an ErrorReportingCall, all sharing
 * one ErrorMapper. Instances come only from create, because the constructor is private.
 */
package app.errors

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit

/**
 * A factory for [ErrorReportingCall]
 */
class ErrorReportingCallAdapterFactory private constructor(private val errorMapper: ErrorMapper) :
    CallAdapter.Factory() {
    override fun get(
        returnType: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit
    ): CallAdapter<*, *>? {
        // A non-Call return type throws here instead of returning null. The exception then
        // propagates out of Retrofit's adapter lookup for that method.
        require(getRawType(returnType) == Call::class.java) { "Cannot be call object" }
        check(returnType is ParameterizedType) { "Return type must be a parameterized type." }
        // The Call's type argument, for example User for Call<User>, becomes the body type that
        // Retrofit converts.
        val responseType = getParameterUpperBound(0, returnType)

        return ErrorReportingCallAdapter(responseType)
    }

    inner class ErrorReportingCallAdapter(private val successType: Type) :
        CallAdapter<Any, Call<Any>> {
        override fun responseType(): Type = successType

        override fun adapt(call: Call<Any>): Call<Any> =
            ErrorReportingCall(errorMapper, call)
    }

    companion object Factory {
        fun create(networkErrorReporter: ErrorMapper) =
            ErrorReportingCallAdapterFactory(networkErrorReporter)
    }
}
