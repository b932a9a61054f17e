package com.mellabex.hyble.view;

/**
 * The menu a SwipeMenuCreator fills. Nothing in the app builds swipe menus yet, so it holds no
 * items.
 */
public class SwipeMenu {
}
