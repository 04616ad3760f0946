package app.compat;

/**
 * Stand-in for IconTypeResolver (library code).
 */
public class IconTypeResolver {
}
