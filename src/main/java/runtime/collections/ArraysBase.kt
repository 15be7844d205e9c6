package runtime.collections

/**
 * Base of ArraysJvm.
 */
public open class ArraysBase
