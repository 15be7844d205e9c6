/*
 * Picks the reflection factory once, when the companion initializes. It tries to load and
 * instantiate the full implementation by class name. If any of the four caught failures occurs, it
 * falls back to a plain ReflectionSupport. Other throwables escape initialization.
 */
package runtime.jvm.support

import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.ClassReference

/**
 * Holds the reflection support, loaded reflectively from the full reflection
 * implementation when it is available and created directly otherwise.
 */
open class ReflectionHolder {
    companion object {
        @JvmField
        val factory: ReflectionSupport

        @JvmField
        val emptyKClassArray: Array<ClassReference> = emptyArray()

        init {
            val factory = try {
                @Suppress("UNCHECKED_CAST")
                val klass = Class.forName("kotlin.reflect.jvm.internal.ReflectionFactoryImpl") as Class<ReflectionSupport>
                klass.newInstance()
            } catch (e: ClassCastException) {
                null
            } catch (e: ClassNotFoundException) {
                null
            } catch (e: InstantiationException) {
                null
            } catch (e: IllegalAccessException) {
                null
            }

            // A null result from any caught failure selects the plain ReflectionSupport.
            this.factory = factory ?: ReflectionSupport()
        }

        /**
         * Delegates to whichever factory was chosen at initialization.
         */
        @JvmStatic
        fun renderLambda(lambda: Lambda<*>): String = factory.renderLambda(lambda)
    }
}
