/*
 * Holds the SlideView attached to an entry, through a public field and accessors.
 */
package com.quanora.bussiness.views.slide;

public class BaseSlideEntity {

	public SlideView slideView;

	public SlideView getSlideView() {
		return slideView;
	}

	public void setSlideView(SlideView slideView) {
		this.slideView = slideView;
	}
}
