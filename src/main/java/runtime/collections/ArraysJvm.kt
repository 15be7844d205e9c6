package runtime.collections

public open class ArraysJvm : ArraysBase() {
    public companion object {

        /**
         * Returns the given [array] as a list.
         */
        @JvmStatic
        public fun <T> asList(array: Array<out T>): List<T> {
            return ArraysUtilJVM.asList(array)
        }
    }
}
