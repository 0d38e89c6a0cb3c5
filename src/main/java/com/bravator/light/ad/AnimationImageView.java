/*
 * Shows a frame animation chosen by the public state field: 0, 1 and 2 select the standard, left
 * and right sequences built by AnimationFrames. showAlternate and reset swap in the break or
 * standard sequence. Each change sets the drawable and then posts an AnimationStarter, so start()
 * runs later from the view's message queue instead of inline. run() passes a changeView call to
 * the attached Viewholder.
 */
package com.bravator.light.ad;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

public final class AnimationImageView extends ImageView implements Runnable {

  public AnimationImageView(Context context) {
    super(context);
    animation = null;
    state = 0;
    alternateAnimation = null;
    animationFactory = new AnimationFrames(context);
    setImageDrawable(AppUtils.loadDrawable(context, "standard.png"));
  }

  public final void refresh() {
      
    // Any other state leaves animation at its previous value, which is set again and restarted if
    // it is not null.
    switch (state) {
      case 0:
        animation = animationFactory.createStandardAnimation();
        break;

      case 1:
        animation = animationFactory.createLeftAnimation();
        break;

      case 2:
        animation = animationFactory.createRightAnimation();
        break;

    }
    if(animation != null) {
      setImageDrawable(animation);
      scheduleStart();
    }
  }

  public final void showAlternate() {
    animation = animationFactory.createBreakAnimation();
    setImageDrawable(animation);
    scheduleStart();
  }

  public final void scheduleStart() {
    post(new AnimationStarter(this));
  }

  public final void reset() {
    state = 0;
    animation = animationFactory.createStandardAnimation();
    setImageDrawable(animation);
    scheduleStart();
  }

  public final void setViewHolder(Viewholder viewholder) {
    viewHolder = viewholder;
  }

  @Override
  public final void run() {
    // setViewHolder must have been called before this runnable executes.
    viewHolder.changeView((byte) 3);
  }

  public byte state;
  AnimationFrames animationFactory;
  AnimationDrawable animation;
  AnimationDrawable alternateAnimation;
  Viewholder viewHolder;

}
