package runtime.reflect

/**
 * A reference to a Java class.
 */
class ClassReference(val jClass: Class<*>)
