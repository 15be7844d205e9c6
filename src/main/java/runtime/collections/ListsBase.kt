package runtime.collections

/**
 * Base of Lists.
 */
public open class ListsBase
