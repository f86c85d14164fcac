/*
 * Execution modes a task reports through getExecuteMode.
 */
package com.gy.amobile.company.lib.task;

public enum TaskMode {

	masync,
	
	bgTask;
}
