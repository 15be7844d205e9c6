package runtime.jvm.support

import kotlin.jvm.internal.Lambda

/**
 * The basic reflection support, used when the full reflection implementation is absent.
 */
open class ReflectionSupport {

    /**
     * Renders the function type of the lambda from the generic function interface that its class
     * implements, without the kotlin.jvm.functions package: "Function1<java.lang.String, java.lang.Integer>".
     */
    open fun renderLambda(lambda: Lambda<*>): String {
        val type = lambda.javaClass.genericInterfaces[0].toString()
        return type.removePrefix("kotlin.jvm.functions.")
    }
}
