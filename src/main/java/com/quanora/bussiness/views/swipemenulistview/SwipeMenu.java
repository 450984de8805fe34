package com.quanora.bussiness.views.swipemenulistview;

/**
 * Menu handed to SwipeMenuCreator; nothing calls a member of it.
 */
public class SwipeMenu {
}
