// Stand-in for the desugaring library's Consumer (same contract as java.util.function.Consumer).
package j$.util.function;

public interface Consumer<T> {
    void accept(T t);

    default Consumer<T> andThen(Consumer<? super T> after) {
        return t -> {
            accept(t);
            after.accept(t);
        };
    }
}
