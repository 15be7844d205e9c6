package runtime.collections

public open class Lists : ListsBase() {
    public companion object {

        /**
         * Returns an empty read-only list.
         */
        @JvmStatic
        public fun <T> emptyList(): List<T> = kotlin.collections.emptyList()

        /**
         * Returns a list of the given elements.
         */
        @JvmStatic
        public fun <T> listOf(vararg elements: T): List<T> = if (elements.size > 0) ArraysJvm.asList(elements) else emptyList()
    }
}
