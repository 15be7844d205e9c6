package runtime.collections;

import java.util.Arrays;
import java.util.List;

/**
 * Array helpers written in Java, where a generic array can be handed to Arrays.asList as it is.
 */
class ArraysUtilJVM {
    static <T> List<T> asList(T[] array) {
        return Arrays.asList(array);
    }
}
