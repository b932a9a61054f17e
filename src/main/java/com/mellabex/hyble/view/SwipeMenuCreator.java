/*
 * Single-method callback interface whose create method receives a SwipeMenu instance.
 */
package com.mellabex.hyble.view;

public interface SwipeMenuCreator {

    void create(SwipeMenu menu);

}
