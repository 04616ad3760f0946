/*
 * Empty class whose only member is a constructor that does nothing.
 */
package com.taltabex.aeaeaengine.platform.graphics;

public class GL1 {

    public GL1() {
    }
}
