// Stand-in for the desugaring library's Collectors (the platform's collectors do the work).
package j$.util.stream;

import java.util.stream.Collector;

public final class Collectors {
    private Collectors() {
    }

    public static Collector<CharSequence, ?, String> joining(CharSequence delimiter) {
        return java.util.stream.Collectors.joining(delimiter);
    }
}
