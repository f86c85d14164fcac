/*
 * An empty class with no supertype and no members.
 */
package com.gy.amobile.company.mcard.ui;

public class PaymentDailyTxActivity {

}
