/*
 * Declares a class with an empty body, so it has no fields or methods.
 */
package com.taltabex.aeaeaengine.platform.utility;

public class Extensions
{
}
