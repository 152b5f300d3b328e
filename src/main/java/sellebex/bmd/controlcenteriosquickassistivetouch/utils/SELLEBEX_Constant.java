/*
 * Holds one process-wide bitmap in a public static field that any class can read or replace.
 */
package sellebex.bmd.controlcenteriosquickassistivetouch.utils;

import android.graphics.Bitmap;

public class SELLEBEX_Constant
{
    public static Bitmap bit;
}
