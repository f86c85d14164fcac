/*
 * Callback contract for post-processing a task's result object.
 */
package com.gy.amobile.company.lib.task;

public interface IProcessing {
	
	void processing(Object result);

}
