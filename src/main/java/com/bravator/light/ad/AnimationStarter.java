/*
 * Starts whatever animation the view holds at the moment this runnable executes, and does nothing
 * while none is set.
 */
package com.bravator.light.ad;

final class AnimationStarter implements Runnable {

  AnimationStarter(final AnimationImageView animationImageView) {
      view=animationImageView;
  }

  @Override
  public final void run() {
    if (view.animation != null) {
      view.animation.start();
    }
  }

  final AnimationImageView view;
}
