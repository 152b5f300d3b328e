/*
 * Device admin receiver with no overrides; every callback keeps DeviceAdminReceiver's default
 * behaviour.
 */
package sellebex.bmd.controlcenteriosquickassistivetouch.receiver;

import android.app.admin.DeviceAdminReceiver;

public class SELLEBEX_MyAdminReceiver extends DeviceAdminReceiver {
}
