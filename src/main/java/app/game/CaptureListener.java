/*
 * Finishes a PixelCopy screen capture. On result 0 it writes the bitmap as a PNG to
 * EAB_Record.png, hands it to the game scene, recycles it and shows the end dialog. On any other
 * result it passes null to the scene, recycles the bitmap and shows the failure dialog.
 */
package app.game;

import android.graphics.Bitmap;
import android.view.PixelCopy;

import java.io.FileOutputStream;
import java.io.IOException;

import app.dialog.CaptureEndDialog;
import app.dialog.CaptureFailedDialog;

import net.welmenia.eataball2.StartActivity;

public final class CaptureListener implements PixelCopy.OnPixelCopyFinishedListener {

    public final StartActivity activity;
    public final Bitmap bitmap;

    public CaptureListener(StartActivity activity, Bitmap bitmap) {
       this.activity = activity;
       this.bitmap = bitmap;
    }

    @Override
    public final void onPixelCopyFinished(int copyResult) {
       final StartActivity activity = this.activity;
       final Bitmap bitmap = this.bitmap;
       if (copyResult == 0) {
           try {
               // Mode 0 opens the file private to the app and replaces any earlier capture.
               FileOutputStream stream = activity.openFileOutput("EAB_Record.png", 0);
               bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
               stream.close();
               activity.gameScene.onCaptureDone(bitmap);
               // The bitmap is recycled right after onCaptureDone, so the scene can use it only
               // during that call.
               bitmap.recycle();
               new CaptureEndDialog().show(activity.getSupportFragmentManager(), "captureEndDialog");
           } catch (IOException e) {
               throw new RuntimeException(e);
           }
       } else {
           activity.gameScene.onCaptureDone(null);
           bitmap.recycle();
           new CaptureFailedDialog().show(activity.getSupportFragmentManager(), "captureEndDialogFails");
       }
    }
}
