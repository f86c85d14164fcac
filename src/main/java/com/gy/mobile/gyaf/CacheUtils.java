/*
 * Declares an empty class with no fields or methods.
 */
package com.gy.mobile.gyaf;

public class CacheUtils {

}
