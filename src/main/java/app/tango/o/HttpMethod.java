package app.tango.o;

/**
 * Request method of an HttpRequest; POST requests carry a body, GET requests do not.
 */
public enum HttpMethod {
    POST,
    GET
}
