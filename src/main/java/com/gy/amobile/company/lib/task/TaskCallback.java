/*
 * Single-method contract for receiving a task's result object.
 */
package com.gy.amobile.company.lib.task;

public interface TaskCallback {
	
	void callback(Object result);
}
