package com.quanora.bussiness.views.slide;

/**
 * Slide item view referenced by BaseSlideEntity; nothing calls a member of it.
 */
public class SlideView {
}
