/*
 * Seek-bar change listener for the distance picker that only keeps a reference to its
 * nearby-hospitals fragment.
 */
package app.hospital.ui;

import com.torvidex.apgb.util.HoloCircleSeekBar;

public class DistanceSeekListener implements HoloCircleSeekBar.OnSeekBarChangeListener {
    public final NearbyHospitalsFragment fragment;

    public DistanceSeekListener(NearbyHospitalsFragment nearbyHospitalsFragment) {
        this.fragment = nearbyHospitalsFragment;
    }
}
