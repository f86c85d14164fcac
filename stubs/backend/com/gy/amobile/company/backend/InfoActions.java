/*
 * Stand-in for the company's servers, area: company information and the queries before login (jobs/hsxt-business-info.md I01..I20). Used by the tests and the start through Backend.
 */
package com.gy.amobile.company.backend;

final class InfoActions {

	static void register() {
	}
}
