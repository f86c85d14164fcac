/*
 * Stand-in for the company's servers, area: the service company (jobs/ser-*.md). Used by the tests and the start through Backend.
 */
package com.gy.amobile.company.backend;

final class ServiceActions {

	static void register() {
	}
}
