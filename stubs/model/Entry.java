package model;

/**
 * Stand-in for an entry type of the library code that a buffer may hold.
 */
public class Entry {
}
