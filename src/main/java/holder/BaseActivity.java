package holder;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the game's activities (StartActivity, RestartActivity): an AppCompat activity, which the
 * dialogs and fragments need as their host.
 */
public class BaseActivity extends AppCompatActivity {
}
