/*
 * Turns sensor events into a view matrix and a roll angle and hands both to every callback. Each
 * event's matrix is remapped for the display rotation, remapped again only to derive angles,
 * tilted 90 degrees about X, and multiplied by a recenter matrix computed once from the first
 * event. The three 16-float arrays are reused, so callbacks receive the same array each time,
 * overwritten by the next event.
 */
package app.camera.motion;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.Matrix;
import android.view.Display;

public final class OrientationSensorListener implements SensorEventListener {
    public final OrientationCallback[] callbacks;
    public final Display display;
    public final float[] rotationMatrix = new float[16];
    public final float[] remappedMatrix = new float[16];
    public final float[] recenterMatrix = new float[16];
    public final float[] angles = new float[3];
    /**
     * Set after the first event, so the recenter matrix taken then stays the reference for all
     * later events.
     */
    public boolean recenterComputed;

    public interface OrientationCallback {
        /**
         * roll is in radians, as returned by SensorManager.getOrientation, and matrix is the
         * listener's shared array.
         */
        void onOrientationChanged(float roll, float[] matrix);
    }

    public OrientationSensorListener(Display display, OrientationCallback... orientationCallbackArr) {
        this.display = display;
        this.callbacks = orientationCallbackArr;
    }

    @Override // android.hardware.SensorEventListener
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override // android.hardware.SensorEventListener
    public final void onSensorChanged(SensorEvent sensorEvent) {
        float[] values = sensorEvent.values;
        SensorManager.getRotationMatrixFromVector(this.rotationMatrix, values);
        int rotation = this.display.getRotation();
        float[] remapped = this.remappedMatrix;
        if (rotation != 0) {
            // Axis pairs for display rotations of 90, 180 and 270 degrees
            int xAxis;
            int yAxis;
            if (rotation == 1) {
                xAxis = 2;
                yAxis = 129;
            } else if (rotation == 2) {
                xAxis = 129;
                yAxis = 130;
            } else if (rotation == 3) {
                xAxis = 130;
                yAxis = 1;
            } else {
                // Display rotations other than 0 to 3 throw.
                throw new IllegalStateException();
            }
            // remapCoordinateSystem needs distinct input and output arrays, so the matrix is
            // copied first and the result written back into rotationMatrix.
            System.arraycopy(this.rotationMatrix, 0, remapped, 0, remapped.length);
            SensorManager.remapCoordinateSystem(remapped, xAxis, yAxis, this.rotationMatrix);
        }
        // This remap only feeds getOrientation; rotationMatrix keeps the display-adjusted result.
        SensorManager.remapCoordinateSystem(this.rotationMatrix, 1, 131, remapped);
        float[] orientation = this.angles;
        SensorManager.getOrientation(remapped, orientation);
        float roll = orientation[2];
        Matrix.rotateM(this.rotationMatrix, 0, 90.0f, 1.0f, 0.0f, 0.0f);
        if (!this.recenterComputed) {
            MatrixHelper.computeRecenterMatrix(this.recenterMatrix, this.rotationMatrix);
            this.recenterComputed = true;
        }
        // multiplyMM needs a result array that does not overlap its inputs, so the rotated matrix
        // is copied into remappedMatrix before the product is written back.
        System.arraycopy(this.rotationMatrix, 0, remapped, 0, remapped.length);
        Matrix.multiplyMM(this.rotationMatrix, 0, this.remappedMatrix, 0, this.recenterMatrix, 0);
        // Callbacks run in array order and all share the one rotationMatrix array.
        for (OrientationCallback orientationCallback : this.callbacks) {
            orientationCallback.onOrientationChanged(roll, this.rotationMatrix);
        }
    }
}
