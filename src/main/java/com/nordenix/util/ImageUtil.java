/*
 * Declares a class with no fields, constructors or methods.
 */
package com.nordenix.util;

public class ImageUtil {
}
