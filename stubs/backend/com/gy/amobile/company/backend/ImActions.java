/*
 * Stand-in for the company's servers, area: the messages tab (jobs/hsec-im.md IM). Used by the tests and the start through Backend.
 */
package com.gy.amobile.company.backend;

final class ImActions {

	static void register() {
	}
}
