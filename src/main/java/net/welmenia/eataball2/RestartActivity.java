package net.welmenia.eataball2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import holder.BaseActivity;

/**
 * An empty activity that kills the process given in its intent, starts StartActivity and then kills itself.
 */
public class RestartActivity extends BaseActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Kill the process extracted from the intent
        int pid = getIntent().getIntExtra("RestartActivity.main_pid", -1);
        // The process id comes from the "RestartActivity.main_pid" extra, and is -1 when the extra
        // is absent.
        android.os.Process.killProcess(pid);

        // Restart the activity
        Context context = getApplicationContext();
        Intent i = new Intent(Intent.ACTION_MAIN);
        i.setClassName(context.getPackageName(), StartActivity.class.getName());
        // Needed because the start is made from the application context rather than an activity.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);

        // Disable transition animations
        overridePendingTransition(0, 0);
        finish();
        overridePendingTransition(0, 0);

        // Ends this process last, after the start request and finish.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
