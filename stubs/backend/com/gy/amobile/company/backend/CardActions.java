/*
 * Stand-in for the company's servers, area: the card/payment tab (jobs/mcard.md). Used by the tests and the start through Backend.
 */
package com.gy.amobile.company.backend;

final class CardActions {

	static void register() {
	}
}
