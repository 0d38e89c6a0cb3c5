/*
 * A single callback, changeView, that AnimationImageView is given through setViewHolder; DS
 * implements it and opens DA for state 3.
 */
package com.bravator.light.ad;

public interface Viewholder {
	void changeView(byte state);
}
