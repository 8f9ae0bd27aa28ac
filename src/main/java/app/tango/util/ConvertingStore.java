/*
 * Adapts a store of raw values into a typed one: accept encodes each T with the encoder and hands
 * the result to the sink, while get reads the source and decodes what it holds. The two directions
 * share no state, so the encoder and decoder must agree on the stored format.
 */
package app.tango.util;

import app.tango.o.Mapper;
import app.tango.o.OptionalValue;
import app.tango.o.Sink;
import app.tango.o.ValueSupplier;

/**
 * Stores values of T in encoded form and reads them back decoded.
 */
public final class ConvertingStore<T, W, R> implements Sink<T>, ValueSupplier<OptionalValue<T>> {
    private final Sink<W> sink;
    private final ValueSupplier<OptionalValue<R>> source;
    private final Mapper<T, W> encoder;
    private final Mapper<R, OptionalValue<T>> decoder;

    public ConvertingStore(Sink<W> sink, ValueSupplier<OptionalValue<R>> source, Mapper<T, W> encoder,
            Mapper<R, OptionalValue<T>> decoder) {
        this.sink = sink;
        this.source = source;
        this.encoder = encoder;
        this.decoder = decoder;
    }

    @Override
    public void accept(T value) {
        sink.accept(encoder.apply(value));
    }

    @Override
    public OptionalValue<T> get() {
        // An empty source gives empty without running the decoder, and the decoder can also return
        // empty for a stored value it cannot read.
        return source.get().flatMap(decoder);
    }
}
