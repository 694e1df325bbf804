/*
 * Exercises the record plugin and the voice recorder under the host: permission prompts before
 * recording, record and play with shadowed media players, microphone processing into WAV files,
 * pausing, and AMR durations. HostTest's microphone returns a tone in 20 ms reads, so real sleeps
 * produce samples. Its media player accepts only files that exist, which decides whether playback
 * starts. watchPlayers resets the recorder's pause state and RecordLevels.decibel before each
 * test.
 */
package com.jalnoren.plugin.recordnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;

import com.jalnoren.app.C;
import com.jalnoren.app.HostTest;
import com.jalnoren.plugin.recordnew.audio.VoiceRecorder;
import com.jalnoren.plugin.recordnew.level.RecordLevels;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class RecordTest extends HostTest {
    /**
     * Shadows of every MediaPlayer created in this test, in creation order, filled by the create
     * listener.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();
    /**
     * Obtained through getInstance; watchPlayers resumes its processing before each test.
     */
    private final VoiceRecorder voice = VoiceRecorder.getInstance();
    private File audioDir;

    @Before
    public void watchPlayers() {
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        voice.resumeProcessing();
        RecordLevels.decibel = 0f;
        // The directory where the voice recorder writes its WAV files.
        audioDir = new File(Environment.getExternalStorageDirectory(), "com.sinyee.jalnoren/bbmodule");
    }

    private static final String RECORD_AUDIO = "android.permission.RECORD_AUDIO";

    @Test
    public void pluginRecordsPlaysAndListens() throws Exception {
        // Granted first, so startRecord records at once instead of asking.
        shadowOf(activity.getApplication()).grantPermissions(RECORD_AUDIO);
        PluginRecordNew plugin = new PluginRecordNew();
        plugin.startRecord("", 0, 0, 0);
        // canRecord is false while a recording runs and true again after stopRecord.
        assertFalse(plugin.canRecord());
        assertTrue(new File(C.Path.RECORD_PATH).isDirectory());
        plugin.stopRecord();
        assertTrue(plugin.canRecord());

        // With no aaa.3gp in the record directory, no player starts; once that file exists, the
        // newest player is STARTED and stopPlayRecord ends it.
        plugin.playRecord("");
        assertTrue(players.stream().noneMatch(player -> player.getState() == ShadowMediaPlayer.State.STARTED));
        new File(C.Path.RECORD_PATH, "aaa.3gp").createNewFile();
        plugin.playRecord("");
        ShadowMediaPlayer player = players.get(players.size() - 1);
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        plugin.stopPlayRecord();
        assertEquals(ShadowMediaPlayer.State.END, player.getState());

        RecordLevels.decibel = 42f;
        // recordAveragePower answers RecordLevels.decibel unchanged.
        assertEquals(42f, plugin.recordAveragePower(), 0f);
        plugin.startMuteListen();
        assertTrue(plugin.isMuteListen());
        plugin.stopMuteListen();
        assertFalse(plugin.isMuteListen());
    }

    @Test
    public void permissionIsAskedThenRecordingBegins() {
        PluginRecordNew plugin = new PluginRecordNew();
        plugin.startRecord("", 0, 0, 0);
        // Without the permission, startRecord asks with request code 8451 and records nothing
        // until the grant arrives.
        assertEquals(8451, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertTrue(plugin.canRecord());
        answerPermissionRequest(true);
        assertFalse(plugin.canRecord());
        plugin.stopRecord();
    }

    @Test
    public void deniedPermissionRecordsNothing() {
        PluginRecordNew plugin = new PluginRecordNew();
        plugin.startRecord("", 0, 0, 0);
        answerPermissionRequest(false);
        // After a refusal nothing is recording, so canRecord stays true.
        assertTrue(plugin.canRecord());
    }

    /** Processes the microphone for a while into name; gives the level read meanwhile. */
    private float record(String name, long millis) throws Exception {
        shadowOf(activity.getApplication()).grantPermissions(RECORD_AUDIO);
        voice.init(activity);
        assertTrue(voice.startRecording());
        voice.processRecording(name, 20f, 90f, 2f);
        // A real sleep, because the tone source blocks 20 ms per read: 300 ms gives about 15
        // reads.
        Thread.sleep(millis);
        // Read before stopping, while processing is still live.
        float level = VoiceRecorder.getLevel();
        voice.stopProcessing();
        return level;
    }

    private static int sampleRate(File wav) throws Exception {
        // A WAV header keeps its sample rate as a little-endian int at byte 24.
        return ByteBuffer.wrap(Files.readAllBytes(wav.toPath())).order(ByteOrder.LITTLE_ENDIAN).getInt(24);
    }

    @Test
    public void voiceRecorderProcessesAndPlays() throws Exception {
        // The tone gives a level of 78 (±1), and stopping sets decibel back to 0.
        assertEquals(78f, record("take.wav", 300), 1f);
        assertEquals(0f, RecordLevels.decibel, 0f);
        File kept = new File(audioDir, "take.wav");
        File output = new File(audioDir, "outputtake.wav");
        // The kept take holds data beyond the 44-byte header; the output file has the same length
        // but is labelled 16000 Hz instead of 8000 Hz.
        assertTrue(kept.length() > 44);
        assertEquals(kept.length(), output.length());
        assertEquals(8000, sampleRate(kept));
        assertEquals(16000, sampleRate(output));

        voice.playRecording("take.wav");
        // players holds only this test's players, so index 0 is the one playRecording created.
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        voice.stopPlayback();
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());

        voice.pauseProcessing();
        assertTrue(voice.isPaused());
        voice.resumeProcessing();
        assertFalse(voice.isPaused());
    }

    @Test
    public void secondRecordingStartsANewRecorder() throws Exception {
        // After one full recording, a second startRecording succeeds and the recorder field, read
        // by reflection, is non-null.
        record("first.wav", 50);
        Field recorder = VoiceRecorder.class.getDeclaredField("recorder");
        recorder.setAccessible(true);
        assertTrue(voice.startRecording());
        assertNotNull(recorder.get(voice));
        voice.processRecording("second.wav", 20f, 90f, 2f);
        voice.stopProcessing();
    }

    @Test
    public void pausedProcessorKeepsNothing() throws Exception {
        voice.pauseProcessing();
        // Paused before recording, the level stays 0 and the WAV file holds only its 44-byte
        // header.
        assertEquals(0f, record("paused.wav", 200), 0f);
        assertEquals(44, new File(audioDir, "paused.wav").length());
    }

    @Test
    public void amrDurationCountsFramesOfEachType() throws Exception {
        ByteArrayOutputStream amr = new ByteArrayOutputStream();
        amr.write("#!AMR\n".getBytes());
        // Each pair is a frame type and the number of body bytes written after its header byte.
        int[][] frames = {{7, 31}, {0, 12}, {8, 5}, {15, 0}, {7, 31}};
        for (int[] frame : frames) {
            // The type sits in bits 3 to 6 with 0x04 set, so type 7 gives 7 << 3 | 4 = 60.
            amr.write(frame[0] << 3 | 0x04);
            amr.write(new byte[frame[1]]);
        }
        File file = new File(activity.getCacheDir(), "take.amr");
        Files.write(file.toPath(), amr.toByteArray());
        // Each frame counts as 20 ms whatever its type, so 5 frames give 100.
        assertEquals(frames.length * 20, voice.getRecordingDuration(file.getPath()));
        File none = new File(activity.getCacheDir(), "none.amr");
        // A missing file throws FileNotFoundException instead of returning a duration.
        assertThrows(FileNotFoundException.class, () -> voice.getRecordingDuration(none.getPath()));
    }
}
