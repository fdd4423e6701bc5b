package com.example.hindistory;

/**
 * Called by the "load more" row of Listview_adapter_LoadMore.
 */
public interface loadmoreinterface {
	/**
	 * Runs on each press of the button, even while it is greyed out.
	 */
	void loadmore();
}
