/*
 * Stand-in for the company's servers, area: the shop tab and a service company's area orders (jobs/hsec-im.md HS, AS, SV). Used by the tests and the start through Backend.
 */
package com.gy.amobile.company.backend;

final class ShopActions {

	static void register() {
	}
}
