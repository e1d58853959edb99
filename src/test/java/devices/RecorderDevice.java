package devices;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaRecorder;

/**
 * Stand-in for the phone's microphone and camera behind MediaRecorder (the host has neither): a
 * recording that is stopped (or reset while running) leaves its output file with as much as was
 * recorded. Sound is silence: an AMR file of "no data" frames, 50 a second. Video is frames of one
 * plain colour, one a second, after an MP4 file-type box; the file's length and a frame are told to
 * MediaMetadataRetriever, as a real file would tell them.
 */
@Implements(MediaRecorder.class)
public class RecorderDevice extends ShadowMediaRecorder {
    /** The colour of every camera frame. */
    public static final int FRAME_COLOR = Color.rgb(0x2E, 0x7D, 0x32);
    private long startedAt;

    @Implementation
    @Override
    protected void start() {
        super.start();
        // A startedAt of 0 means no recording is running. finish() writes nothing in that case.
        startedAt = System.currentTimeMillis();
    }

    @Implementation
    @Override
    protected void stop() {
        // finish() runs before the shadow's own stop, while the output path and video source still
        // describe this recording.
        finish();
        super.stop();
    }

    @Implementation
    @Override
    protected void reset() {
        // finish() runs before super.reset(), which returns the recorder to its idle state, so a
        // running recording is still saved.
        finish();
        super.reset();
    }

    /**
     * Writes the output file at most once per start, because startedAt is cleared below.
     */
    private void finish() {
        // the recording's own mark: Robolectric's state moves back when the preview display is unset
        if (startedAt == 0 || getOutputPath() == null) {
            return;
        }
        // The duration is at least 1 ms, so a stop right after start still reports a positive
        // duration.
        long millis = Math.max(1, System.currentTimeMillis() - startedAt);
        // Cleared before writing, so a reset after a stop does not write the file a second time.
        startedAt = 0;
        // Only a camera video source makes a video file; anything else is written as sound.
        boolean video = getVideoSource() == MediaRecorder.VideoSource.CAMERA;
        File file = new File(getOutputPath());
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            if (video) {
                out.write(new byte[]{0, 0, 0, 16, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0});
                int width = 64, height = 48;
                byte[] frame = new byte[width * height * 3];
                for (int i = 0; i < frame.length; i += 3) {
                    frame[i] = (byte) Color.red(FRAME_COLOR);
                    frame[i + 1] = (byte) Color.green(FRAME_COLOR);
                    frame[i + 2] = (byte) Color.blue(FRAME_COLOR);
                }
                // One frame per started second plus one. For example, 2500 ms gives 3 frames of
                // 64*48*3 = 9216 bytes each.
                for (long s = 0; s <= millis / 1000; s++) out.write(frame);
                Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                picture.eraseColor(FRAME_COLOR);
                ShadowMediaMetadataRetriever.addFrame(getOutputPath(), -1, picture);
            } else {
                out.write("#!AMR\n".getBytes("US-ASCII"));
                // One byte per 20 ms frame. For example, 2500 ms gives 125 bytes after the 6-byte
                // header; under 20 ms gives the header alone.
                for (long f = 0; f < millis / 20; f++) out.write(0x7C);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // The duration is given in milliseconds as text, for example "2500".
        ShadowMediaMetadataRetriever.addMetadata(getOutputPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(millis));
    }
}
