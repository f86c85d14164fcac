/*
 * Stand-in for the company's servers, area: company accounts (jobs/hsxt-account.md). Used by the tests and the start through Backend.
 */
package com.gy.amobile.company.backend;

final class AccountActions {

	static void register() {
	}
}
