/*
 * Distinct type that inherits everything from Property and adds no members.
 */
package com.gy.mobile.gyaf.db.helper;

public class Id extends Property {

}
