package com.bravator.light.ad;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.ImageView;

/**
 * 支持状态的ImageView
 *
 */
public final class StateImageView extends ImageView {

  public StateImageView(Context context) {
    super(context);
  }
  
  public final StateListDrawable setStateBackground(Drawable...drawables){
	   StateListDrawable stateListDrawable = new StateListDrawable();
	   
	   Drawable normal = drawables[0];
	   Drawable selected = drawables[1];
	   
	   stateListDrawable.addState(View.PRESSED_ENABLED_STATE_SET, selected);
	   stateListDrawable.addState(View.SELECTED_STATE_SET, selected);
	   stateListDrawable.addState(View.ENABLED_FOCUSED_STATE_SET, selected);
	   
	   stateListDrawable.addState(View.ENABLED_STATE_SET, normal);
	   stateListDrawable.addState(View.FOCUSED_STATE_SET, selected);
	  
	   stateListDrawable.addState(View.EMPTY_STATE_SET, normal);
	   
	   this.setBackgroundDrawable(stateListDrawable);
	   
	 return stateListDrawable;
  }

}
