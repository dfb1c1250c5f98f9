// Stand-in for the desugaring library's Arrays helpers (the platform's streams do the work).
package j$.util;

import java.util.Arrays;
import java.util.stream.Stream;

public final class DesugarArrays {
    private DesugarArrays() {
    }

    public static <T> Stream<T> stream(T[] array) {
        return Arrays.stream(array);
    }
}
