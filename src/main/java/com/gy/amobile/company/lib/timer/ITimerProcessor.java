/*
 * Declares one callback, process, taking no arguments and returning nothing, for implementers to
 * supply.
 */
package com.gy.amobile.company.lib.timer;

public interface ITimerProcessor {
	public void process();
}
