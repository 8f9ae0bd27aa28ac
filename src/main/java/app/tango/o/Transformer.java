package app.tango.o;

public interface Transformer<F, T, E extends Exception> {
    /**
     * Applies this function to the given argument.
     *
     * @param from
     *            the function argument
     * @return the function result
     */
    T apply(F from) throws E;
}
