package app.tango.o;

/**
 * Request method of a CacheKey; POST keys carry a body tag, GET keys do not.
 */
public enum HttpMethod {
    POST,
    GET
}
