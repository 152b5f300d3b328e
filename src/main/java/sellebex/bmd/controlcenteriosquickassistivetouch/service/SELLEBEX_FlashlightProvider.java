/*
 * Turns the device torch on and off and records the last requested state. When
 * SELLEBEX_Helper.checkM() returns true, it sets torch mode on the first camera id through
 * CameraManager. Otherwise it uses the older Camera API, keeping an opened camera previewing in
 * torch flash mode while lit and releasing it on switch-off.
 */
package sellebex.bmd.controlcenteriosquickassistivetouch.service;

import android.content.Context;
import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.util.Log;

import sellebex.bmd.controlcenteriosquickassistivetouch.SELLEBEX_Helper;

public class SELLEBEX_FlashlightProvider {

    private static final String TAG = SELLEBEX_FlashlightProvider.class.getSimpleName();
    /**
     * Set before any hardware call, so it reflects the last request even when that call throws or
     * fails.
     */
    private boolean isON = false;
    private Context context;
    private Camera mCamera;
    private CameraManager camManager;
    private Camera.Parameters parameters;

    public SELLEBEX_FlashlightProvider(Context context) {
        this.context = context;
        isON = false;
    }

    public void turnFlashlightOn() {
        isON = true;
        if (SELLEBEX_Helper.checkM()) {
            try {
                camManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
                if (camManager != null) {
                    // Always the first id in the list. An empty list throws
                    // ArrayIndexOutOfBoundsException, which the CameraAccessException catch does
                    // not handle.
                    String cameraId = camManager.getCameraIdList()[0];
                    camManager.setTorchMode(cameraId, true);
                }
            } catch (CameraAccessException e) {
                Log.e(TAG, e.toString());
            }

        } else {
            // Releases a camera still held from an earlier on call, so a repeated on call does not
            // try to open a camera this object already owns.
            if (mCamera != null) {
                mCamera.release();
                mCamera = null;
            }
            mCamera = Camera.open();
            parameters = mCamera.getParameters();
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            mCamera.setParameters(parameters);
            // The camera stays open and previewing after return; only turnFlashlightOff releases
            // it.
            mCamera.startPreview();

        }

    }

    public void turnFlashlightOff() {
        isON = false;
        if (SELLEBEX_Helper.checkM()) {
            try {
                camManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
                if (camManager != null) {
                    String cameraId = camManager.getCameraIdList()[0];
                    // Looks up the first camera id afresh rather than reusing the one used to
                    // switch on.
                    camManager.setTorchMode(cameraId, false);
                }
            } catch (CameraAccessException e) {
                e.printStackTrace();
            }

        } else {
            if (mCamera != null) {
                mCamera.release();
                mCamera = null;
            }
            // The off path reopens the camera to clear the flash mode, then releases it.
            mCamera = Camera.open();
            parameters = mCamera.getParameters();
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            mCamera.setParameters(parameters);
            mCamera.stopPreview();
            // After this the object holds no camera, so a later on call opens a fresh one.
            mCamera.release();
            mCamera = null;


        }


    }

    public boolean isON() {
        return isON;
    }


}
