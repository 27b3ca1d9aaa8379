package callback;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

/**
 * The activity's result callback; the game uses nothing an activity it starts sends back.
 */
public final class ResultCallback implements ActivityResultCallback<ActivityResult> {

    public final int kind;

    public ResultCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onActivityResult(ActivityResult result) {
    }
}
