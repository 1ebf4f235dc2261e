package app.kotlin;

import kotlin.InitializedLazyImpl;
import kotlin.Lazy;

import org.jetbrains.annotations.NotNull;

public class LazyKt extends LazyBase {
    public LazyKt() {
        super();
    }

    /**
     * Creates a new instance of the [Lazy] that is already initialized with the specified [value].
     */
    @NotNull
    public static final <T> Lazy<T> lazyOf(T value) {
        // The value is stored as already computed, so no initializer ever runs.
        return new InitializedLazyImpl<>(value);
    }

}
