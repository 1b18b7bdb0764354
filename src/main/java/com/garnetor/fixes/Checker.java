/*
 * Smooths orientation-sensor readings into four quadrants and publishes the result to
 * FixMarco.orientation. Each reading is rounded and stored in a five-slot ring buffer, and a
 * median pick from the sorted buffer sets the current value. The value is published only after
 * every slot has been filled once and the value changes.
 */
package com.garnetor.fixes;

import android.content.Context;
import android.hardware.SensorManager;
import android.view.OrientationEventListener;

import com.garnetor.FixMarco;

import java.util.Arrays;

public class Checker {

    /**
     * Holds the last five quadrants. _highestIndex is the highest slot written so far and stays -1
     * before the first reading.
     */
    private int _orientationHistory[] = new int[5];
    private int _orientationIndex;
    private int _highestIndex = -1;
    private int _currentOrientation;

    public Checker(Context context) {
        OrientationEventListener _orientationListener = new OrientationEventListener(context, SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int orientation) {
                // Adding 45 before dividing by 90 rounds to the nearest quadrant. For example,
                // 300° becomes 345 and then quadrant 3, while 330° wraps to 15 and then quadrant
                // 0.
                orientation += 45;
                if (orientation >= 360)
                    orientation -= 360;

                orientation = orientation / 90;
                if (_orientationIndex > _highestIndex)
                    _highestIndex = _orientationIndex;

                _orientationHistory[_orientationIndex] = orientation;

                _orientationIndex++;
                if (_orientationIndex == _orientationHistory.length)
                    _orientationIndex = 0;

                int oldorientation = _currentOrientation;
                _currentOrientation = getOrientation();

                if (_highestIndex == _orientationHistory.length - 1)
                    if (oldorientation != _currentOrientation)
                        orientationChanged(oldorientation, _currentOrientation);
            }
        };
        _orientationListener.enable();
    }

    private int getOrientation() {
        if (_highestIndex < 0)
            return 0;

        int sorted[] = _orientationHistory.clone();
        Arrays.sort(sorted);
        // Takes sorted[_highestIndex / 2], which is the median once all five slots are filled. It
        // then swaps 1 and 3 and keeps 0 and 2, so a buffer of all 1s yields 3.
        return sorted[_highestIndex / 2] != 1 ? sorted[_highestIndex / 2] == 3 ? 1 : sorted[_highestIndex / 2] : 3;
    }

    private void orientationChanged(int oldOrientation, final int newOrientation) {
        FixMarco.orientation = getOrientation();
    }
}
