/*
 * Empty class with no members or behavior.
 */
package com.gy.amobile.company.hsxt.common;

public class TitleBarCallback {
}
