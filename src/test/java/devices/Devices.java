package devices;

import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;

import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The phone's media devices for an app run under Robolectric: a back and a front camera with the
 * recording profiles the app asks for, recordings through RecorderDevice, and media that play (one
 * second each: sounds the app ships, such as a ring). Robolectric clears these each run, so they are
 * installed before the app starts (host.Driver, tests).
 */
public final class Devices {
    private Devices() {
    }

    public static void install() {
        // Every source the app plays reports 1000 ms and is prepared with no delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        int[] qualities = {CamcorderProfile.QUALITY_TIME_LAPSE_480P, CamcorderProfile.QUALITY_TIME_LAPSE_720P,
                CamcorderProfile.QUALITY_TIME_LAPSE_1080P};
        // Camera id 0 faces back and id 1 faces front.
        for (int id = 0; id < 2; id++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = id == 0 ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
            ShadowCamera.addCameraInfo(id, info);
            for (int quality : qualities) {
                // Every time-lapse quality gets the same profile: 640x480 H264 video at 30 fps and
                // 2,000,000 bit/s, with mono AAC audio at 96000 bit/s and 44100 Hz.
                ShadowCamcorderProfile.addProfile(id, quality, ShadowCamcorderProfile.createProfile(30, quality,
                        MediaRecorder.OutputFormat.MPEG_4, MediaRecorder.VideoEncoder.H264, 2000000, 30, 640, 480,
                        MediaRecorder.AudioEncoder.AAC, 96000, 44100, 1));
            }
        }
    }
}
