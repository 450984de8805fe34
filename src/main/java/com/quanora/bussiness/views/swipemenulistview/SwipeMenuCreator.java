/*
 * Callback interface whose implementers fill the SwipeMenu passed to create.
 */
package com.quanora.bussiness.views.swipemenulistview;

public interface SwipeMenuCreator {
	 void create(SwipeMenu menu);
}
