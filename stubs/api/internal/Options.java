package api.internal;

/**
 * Stand-in for Play services' Api.ApiOptions: the options an API's clients are built with.
 */
public interface Options {
}
