/*
 * Forwards lifecycle events to the app-open manager. Its onStart is called only on ON_START; every
 * other event and the any-event pass are ignored.
 */
package sellebex.bmd.controlcenteriosquickassistivetouch.appopenad;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class SELLEBEX_AppOpenManager_LifecycleAdapter implements GeneratedAdapter {

  final SELLEBEX_AppOpenManager mReceiver;

  SELLEBEX_AppOpenManager_LifecycleAdapter(SELLEBEX_AppOpenManager receiver) {
    this.mReceiver = receiver;
  }

  @Override
  public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny,
      MethodCallsLogger logger) {
    boolean hasLogger = logger != null;
    if (onAny) {
      return;
    }
    if (event == Lifecycle.Event.ON_START) {
      // With a logger present, onStart runs only if the logger approves the call.
      if (!hasLogger || logger.approveCall("onStart", 1)) {
        mReceiver.onStart();
      }
      return;
    }
  }
}
