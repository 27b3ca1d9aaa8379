/*
 * Applies one of two layout changes, picked by mode. Mode 0 moves and resizes the fragment
 * container through a ConstraintSet, and only while a fragment is in it. Any other mode adds four
 * background image tiles in a two-by-two grid to the background layout. In mode 0, leftX and
 * rightX are the X and Y translation; in tile mode they are the X offsets of the left and right
 * columns.
 */
package app.game;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import net.welmenia.eataball.R;
import net.welmenia.eataball2.StartActivity;

public final class LayoutRunnable implements Runnable {

    public final float leftX, rightX;
    public final int height, width, mode;
    public final StartActivity activity;

    public LayoutRunnable(StartActivity activity, float leftX, float rightX, 
            int height, int width, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.leftX = leftX;
        this.rightX = rightX;
        this.height = height;
        this.width = width;
    }

    @Override
    public final void run() {
        switch(mode) {
            case 0: {
                StartActivity activity = this.activity;
                if(activity.getSupportFragmentManager().
                        findFragmentById(R.id.fragmentContainer) != null) {
                    ConstraintSet constraintSet = new ConstraintSet();
                    constraintSet.clone(activity.viewBinding.contentLayout);
                    ConstraintSet.Transform transform = constraintSet.getConstraint(R.id.fragmentContainer).transform;
                    transform.translationX = leftX;
                    transform.translationY = rightX;
                    // In this mode the callers pass the width third and the height fourth.
                    constraintSet.getConstraint(R.id.fragmentContainer).layout.mWidth = height;
                    constraintSet.getConstraint(R.id.fragmentContainer).layout.mHeight = width;
                    ConstraintLayout container = activity.viewBinding.contentLayout;
                    constraintSet.applyTo(container);
                    container.setConstraintSet(null);
                    container.requestLayout();
                }
                break;
            }
            default: {
                StartActivity activity = this.activity;
                ViewGroup constraintLayout = activity.viewBinding.backgroundLayout;

                ImageView[] tiles = new ImageView[4];
                for(int i = 0; i < 4; i++) {
                   tiles[i] = new ImageView(activity);
                   tiles[i].setScaleType(ImageView.ScaleType.FIT_CENTER);
                   tiles[i].setImageResource(R.drawable.wide_bg);
                   // Even indices take leftX and odd ones rightX, and indices 2 and 3 move down by
                   // height, so tiles 0 and 1 form the top row and tiles 2 and 3 the bottom row.
                   tiles[i].setTranslationX(((i & 1) == 0) ? leftX : rightX);
                   if(i >= 2) {
                       tiles[i].setTranslationY(height);
                   }
                   tiles[i].setId(View.generateViewId());
                }

                // Here the fields keep their names: width is the tile width, and height is both
                // the tile height and the bottom row's offset. All four tiles share this one
                // params object.
                LinearLayout.LayoutParams bgParams = new LinearLayout.LayoutParams(width, height);
                for(int i = 0; i < 4; i++) {
                   constraintLayout.addView(tiles[i], bgParams);
                }
            }
        }
    }
}
