/*
 * Accessibility service that publishes its running instance in a static field and offers helpers
 * that fire system global actions: power dialog, recents, back, screenshot and notifications. It
 * also raises the accessibility volume stream by one step when an event's source node text equals
 * "Increase volume".
 */
package sellebex.bmd.controlcenteriosquickassistivetouch.service;

import android.accessibilityservice.AccessibilityService;
import android.media.AudioManager;
import android.view.accessibility.AccessibilityEvent;

public class SELLEBEX_MyAccessibilityService extends AccessibilityService {

    /**
     * Assigned in onCreate, so it stays null until the system has created the service.
     */
    public static SELLEBEX_MyAccessibilityService instance;
    AudioManager audioManager;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
    }


    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        // Many events carry no source node
        if (event != null && event.getSource() != null) {
            if ("Increase volume".equals(event.getSource().getText())) {
                // Flags of 0 change the volume without showing the system volume panel.
                audioManager.adjustStreamVolume(AudioManager.STREAM_ACCESSIBILITY, AudioManager.ADJUST_RAISE, 0);

            }
        }

    }

    @Override
    public void onInterrupt() {

    }

    /**
     * The helpers are package-private, so only classes in this package can call them through the
     * static instance. Each ignores the boolean that performGlobalAction returns.
     */
    void openPowerDialog() {
        performGlobalAction(GLOBAL_ACTION_POWER_DIALOG);

    }
    void openRecent() {
        performGlobalAction(GLOBAL_ACTION_RECENTS);
    }

    void onBack() {
        performGlobalAction(GLOBAL_ACTION_BACK);

    }

    void takeScreenshot() {
        performGlobalAction(GLOBAL_ACTION_TAKE_SCREENSHOT);

    }

    void openNotifications() {
        performGlobalAction(GLOBAL_ACTION_NOTIFICATIONS);
    }


}
