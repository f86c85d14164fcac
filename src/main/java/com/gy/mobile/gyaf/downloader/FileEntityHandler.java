/*
 * Empty class with no fields or methods.
 */
package com.gy.mobile.gyaf.downloader;

public class FileEntityHandler {

}
