/*
 * Hosts nothing but a confirmation dialog, which is built and shown in onCreate. Every way out of
 * the dialog ends this activity, so no blank screen is left behind.
 */
package sellebex.bmd.controlcenteriosquickassistivetouch;

import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Asks whether to leave: yes closes the app's task, no returns to the main screen.
 */
public class SELLEBEX_Exit extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new AlertDialog.Builder(this)
                .setMessage("Do you want to exit?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // finishAffinity() finishes this activity and every activity below it in
                        // the task that shares its affinity.
                        finishAffinity();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only this screen finishes, so the screen that started it shows again.
                        finish();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Cancelling with back or an outside tap acts like "No". Without this
                        // listener the empty activity would stay open.
                        finish();
                    }
                })
                .show();
    }
}
