/*
 * A listener contract with two no-argument callbacks, onRefresh and onLoadMore, both of which
 * implementers must provide.
 */
package com.gy.mobile.gyaf.ui.widget;

public interface HSRefreshListener {
    void onRefresh();

    void onLoadMore();
}
