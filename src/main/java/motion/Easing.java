/*
 * A value moving at speed times direction per unit of time, held between lowerBound and
 * upperBound. It is built either from an explicit speed and bounds, or from XML attributes.
 * advance stops at the bound ahead of it, bounce reverses direction at either bound, and
 * bounceBetween also swaps in a new speed. setProgress and start place the value directly.
 */
package motion;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.Log;
import android.util.Xml;
import android.view.LayoutInflater;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.constraintlayout.widget.R;

public final class Easing {
    /**
     * These four fields start as NaN, so under the XML constructor any attribute not given stays
     * NaN. Comparisons with NaN are false, so advance and bounce then never clamp.
     */
    public float value = Float.NaN;

    public float speed = Float.NaN;

    public float upperBound = Float.NaN;

    public float lowerBound = Float.NaN;

    public Easing(float speed, float top, float bottom) {
        direction = 1;
        value = 0;
        this.speed = speed;
        upperBound = top;
        lowerBound = bottom;
    }

    public Easing(Context context, XmlResourceParser xmlParser) {
        // The XML variant starts moving toward lowerBound. The field initializer for direction
        // runs before this body, so this assignment wins.
        direction = -1;
        TypedArray array = context.obtainStyledAttributes(Xml.asAttributeSet(xmlParser), R.styleable.Variant);
        int indexCount = array.getIndexCount();
        for (int i = 0; i < indexCount; ++i) {
            int k = array.getIndex(i);
            // Indices 1 to 4 fill lowerBound, speed, upperBound and value, each defaulting to the
            // field's current value. Index 0 names a resource that is inflated and cloned only
            // when its type is layout.
            if (k == 0) {
                int constraintId = array.getResourceId(k, -1);
                String type = context.getResources().getResourceTypeName(constraintId);
                context.getResources().getResourceName(constraintId);
                if ("layout".equals(type)) {
                    ConstraintSet layout = new ConstraintSet();
                    layout.clone((ConstraintLayout)LayoutInflater.from(context).inflate(constraintId, null));
                }
            } else if (k == 1) {
                lowerBound = array.getDimension(k, lowerBound);
            } else if (k == 2) {
                speed = array.getDimension(k, speed);
            } else if (k == 3) {
                upperBound = array.getDimension(k, upperBound);
            } else if (k == 4) {
                value = array.getDimension(k, value);
            } else {
                Log.v("ConstraintLayoutStates", "Unknown tag");
            }
        }
        // Frees the TypedArray once every index has been read, so it must not be touched after
        // this line.
        array.recycle();
    }

    /**
     * Clamps progress to 0..1 and scales upperBound only, ignoring lowerBound. With upperBound 200, progress
     * 0.25 gives 50 and progress 1.5 gives 200.
     */
    public void setProgress(float progress) {
        if (progress < 0.0f) {
            progress = 0.0f;
    }
    if (progress > 1.0f) {
        progress = 1.0f;
    }
    float value = this.upperBound * progress;
    this.value = value;
    }

    public int direction = 1;

    public boolean advance(float dt) {
        // Example: value 0, speed 100, direction 1 and dt 0.5 give 50. With upperBound 40, the
        // value is clamped to 40 and true is returned.
        value += dt * speed * direction;
        // === Clamp to upperBound / lowerBound ===
        if (direction == 1) {
            if (value >= upperBound) {
                value = upperBound;
                return true;
            }
        }
        if (direction == -1) {
            if (value <= lowerBound) {
                value = lowerBound;
                return true;
            }
        }
        return false;
    }

    public void reset() {
        direction = 1;
        // Speed and bounds are kept, and the value returns to 0 rather than to lowerBound.
        value = 0;
    }

    /** Starts partway, so only the last span of the way up to upperBound is left to run. */
    public void start(float span) {
        // With upperBound 200 and span 30, the value becomes 170. lowerBound is not consulted.
        value = upperBound - span;
    }

    public void bounceBetween(
            float vFallbackLower,  // speed to use after reaching the lower bound
            float vFallbackUpper,  // speed to use after reaching the upper bound
            float dt               // delta time
    ) {
        // Example: value 90, speed 20, direction 1, dt 1 and upperBound 100 reach 110. That is
        // clamped to 100, direction becomes -1 and speed becomes vFallbackUpper. Unlike bounce,
        // nothing is reported.
        value += dt * speed * direction;
        if (value >= upperBound) {
            value = upperBound;
            direction = -1;
            speed = vFallbackUpper;
        } else if (value <= lowerBound) {
            value = lowerBound;
            direction = 1;
            speed = vFallbackLower;
        }
    }

    public boolean bounce(float dt) {
        // Returns true only on a step that reaches a bound, after clamping and flipping direction,
        // so the next step moves back inside.
        value += dt * speed * direction;
        if (value >= upperBound) {
            value = upperBound;
            direction = -1;
            return true;
        } else if (value <= lowerBound) {
            value = lowerBound;
            direction = 1;
            return true;
        }
        return false;
    }
}
