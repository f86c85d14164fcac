/*
 * Declares an empty public class with no members.
 */
package com.gy.amobile.company.mcard.util;

public class Reverse
{
}
