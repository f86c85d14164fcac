/*
 * Stand-in for the company's servers, area: business operations (jobs/hsxt-business-info.md B01..B21, R01). Used by the tests and the start through Backend.
 */
package com.gy.amobile.company.backend;

final class BusinessActions {

	static void register() {
	}
}
