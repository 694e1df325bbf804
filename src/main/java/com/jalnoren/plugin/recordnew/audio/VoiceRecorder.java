/*
 * Records microphone audio to an AMR file, starts an AudioProcessor on a named file, plays
 * processed output back and measures the duration of AMR files. Callers reach one shared
 * VoiceRecorder through getInstance, and init must run first because it stores the Activity and
 * sets audioDir, which processRecording and playRecording put in front of file names.
 * startRecording writes to a fixed bb.amr path and sets the static recording flag.
 * processRecording stops that recorder, stores its volume and tempo arguments in static
 * RecordLevels fields and starts the processor, and stopProcessing ends it. Pause, level and
 * processing state live in those RecordLevels fields. Most methods first pass the call to
 * PatchProxy and return its result early when it reports the call as supported.
 */
package com.jalnoren.plugin.recordnew.audio;

import android.app.Activity;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.widget.Toast;

import com.jalnoren.plugin.recordnew.level.AudioProcessor;
import com.jalnoren.plugin.recordnew.level.RecordLevels;
import com.jalnoren.utils.SDCardUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class VoiceRecorder {

    /**
     * Each PatchProxy.proxy call below receives this redirect; when the returned result is not
     * supported, the method goes on with its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static VoiceRecorder instance = null;


    /**
     * Private, so the only instance is the one InstanceHolder creates.
     */
    private VoiceRecorder() {
    }

    /**
     * The JVM initializes INSTANCE the first time getInstance touches this holder class, which
     * gives one shared recorder without explicit locking.
     */
    private static class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static final VoiceRecorder INSTANCE = new VoiceRecorder();
    }

    public static VoiceRecorder getInstance() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "do()", new Class[0], VoiceRecorder.class);
        if (patchProxyResult.isSupported) {
            return (VoiceRecorder) patchProxyResult.result;
        }
        return InstanceHolder.INSTANCE;
    }

    /**
     * Set by processRecording; stopProcessing releases it but keeps the reference.
     */
    private AudioProcessor processor;
    /**
     * Set by init and ends with a slash, so callers pass bare file names; processRecording and
     * playRecording need init to have run first.
     */
    private String audioDir;
    /**
     * Non-null only between a successful startRecording and the next processRecording.
     */
    private MediaRecorder recorder;
    /**
     * Holds at most one player; stopPlayback releases it and clears the field.
     */
    private MediaPlayer player;
    /**
     * Serves as the Context for MediaPlayer and is used to post the failure toast to the UI
     * thread.
     */
    private Activity activity;

    public void init(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, "do(Activity)", new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        this.activity = activity;
        // 加载
        System.loadLibrary("soundtouch");
        // If a library cannot be loaded, System.loadLibrary throws UnsatisfiedLinkError, and init
        // ends before audioDir is set.
        System.loadLibrary("soundstretch");
        // The directory is created only when it is absent; existing contents are left alone.
        audioDir = SDCardUtil.getSDPATH() + "com.sinyee.jalnoren/bbmodule/";
        if (!SDCardUtil.checkDirExist(audioDir)) {
            SDCardUtil.createDir2SDCard(audioDir);
        }
    }

    /**************** 录制 **********************/
    private static MediaRecorder activeRecorder;

    /**
     * The order stop, reset, release follows the MediaRecorder state machine, and nulling the
     * field turns a second call into a no-op.
     */
    public void releaseActiveRecorder() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "int()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // activeRecorder is never assigned, so this branch does not run.
        if (activeRecorder != null) {
            activeRecorder.stop();

            activeRecorder.reset(); // You can reuse the object by going back to setAudioSource() step

            activeRecorder.release(); // Now the object cannot be reused

            activeRecorder = null;
        }
    }

    /**
     * Stays false if prepare or start throws, so a failed start can be tried again.
     */
    private static boolean recording = false;

    /**
     * Returns true when a recording is running after the call, including one that was already
     * running, and false after a failed start.
     */
    public boolean startRecording() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "new()", new Class[0], boolean.class);
        if (patchProxyResult.isSupported) {
            return (boolean) patchProxyResult.result;
        }
        // The static flag stays set while the recorder runs; processRecording clears it when it
        // releases the recorder.
        if (!recording) {
            try {
                // MediaRecorder needs the source, then the output format, then the encoder and
                // file, all before prepare and start; any other order throws into the catch below.
                recorder = new MediaRecorder();
                recorder.setAudioSource(MediaRecorder.AudioSource.MIC);// 设置麦克风
                recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                // Every recording uses this same path, which is separate from audioDir and from
                // the fileName later passed to processRecording.
                recorder.setOutputFile(SDCardUtil.getSDPATH() + "com.sinyee.jalnoren/bb.amr");
                recorder.prepare();
                recorder.start();
                recording = true;
            } catch (Exception e) {
                e.printStackTrace();
                // The half-configured recorder is released, so processRecording will not call stop
                // on it and the next attempt starts with a new object.
                if (recorder != null) {
                    recorder.release();
                    recorder = null;
                }
                // runOnUiThread runs the Runnable at once on the UI thread, or posts it there when
                // called from another thread, as a Toast needs.
                activity.runOnUiThread(new Runnable() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        Toast.makeText(activity, "The device is not recording!", Toast.LENGTH_SHORT).show();
                    }
                });

            }
        }
        return recording;
    }

    /**
     * Ends any recording and starts processing in one step; the settings go into static
     * RecordLevels fields, and the processor receives only the file path directly.
     */
    public void processRecording(String fileName, float minVolume, float maxVolume, float tempo) {
        if (PatchProxy.proxy(new Object[]{fileName, new Float(minVolume), new Float(maxVolume), new Float(tempo)}, this, changeQuickRedirect, false, "do(String,float,float,float)", new Class[]{String.class, Float.TYPE, Float.TYPE, Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // A second call while processing runs is ignored until stopProcessing clears the flag.
        if (!RecordLevels.processing) {
            RecordLevels.minVolume = minVolume;
            RecordLevels.maxVolume = maxVolume;
            RecordLevels.tempo = tempo;
            // For example, fileName "take1" gives audioDir + "take1" inside the bbmodule
            // directory.
            RecordLevels.filePath = audioDir + fileName;
            // Skipped when nothing is recording, so processing can start without a prior
            // startRecording; clearing recording lets startRecording build a new recorder later.
            if (recorder != null) {
                recorder.stop();
                recorder.release();
                recorder = null;
                recording = false;
            }

            // A new processor is created on each call, and prepare runs before start.
            processor = AudioProcessor.create(false);
            processor.setFilePath(RecordLevels.filePath);
            processor.prepare();
            processor.start();

            // Set only after start returns; if create, prepare or start throws, the flag stays
            // false and a later call runs the whole block again.
            RecordLevels.processing = true;
        }
    }

    /**
     * Also resets decibel to 0, so getLevel reads 0 once processing ends; the paused flag is left
     * as it is.
     */
    public void stopProcessing() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "try()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Processor is released but the reference kept; the processing check keeps it from being
        // stopped twice.
        if (RecordLevels.processing && processor != null) {
            processor.stop();
            processor.release();

            RecordLevels.processing = false;
            RecordLevels.decibel = 0.0f;
        }
    }

    /**
     * 播放刚录制的文件
     *
     */
    public void playRecording(String fileName) {
        if (PatchProxy.proxy(new Object[]{fileName}, this, changeQuickRedirect, false, "do(String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            System.out.println("================");
            System.out.println("播放录音文件");
            System.out.println("================");
            // Plays the processed output, not bb.amr: fileName "take1" gives audioDir +
            // "outputtake1", with no separator added.
            String path = audioDir + "output" + fileName;
            Uri myUri = Uri.fromFile(new File(path));
            // A new player is created each call; one still held in player is released first.
            stopPlayback();
            // prepare is synchronous, so start begins playback right away; an exception from any
            // of these steps is only printed, and the method returns normally.
            player = new MediaPlayer();
            player.setDataSource(activity, myUri);
            player.prepare();
            player.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 停止播放录制的文件
     */
    public void stopPlayback() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "byte()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            // A player that has finished on its own is not playing, so it is only released here.
            if (player != null) {
                // Release happens whether or not playback was running, and clearing the field
                // means the next call sees no player.
                if (player.isPlaying()) {
                    System.out.println("================");
                    System.out.println("停止正在播放录音文件的声音");
                    System.out.println("================");
                    player.stop();
                }
                player.release();
                player = null;
            }
        } catch (Exception e) {
            System.out.println("================");
            System.out.println("停止播放录音文件异常");
            System.out.println("================");
            e.printStackTrace();
        }
    }

    /**
     * 获取录制文件的时长(单位是毫秒)
     *
     */
    public long getRecordingDuration(String filePath) throws IOException {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{filePath}, this, changeQuickRedirect, false, "if(String)", new Class[]{String.class}, Long.TYPE);
        if (patchProxyResult.isSupported) {
            return (long) patchProxyResult.result;
        }
                /*
                 * #AMR-NB File Frame Sizes in Bytes # Mode | Frame Size | Frame Size |
                 * Comfort Noise | Bit Rate (bps) # | (Bytes/20 ms) | (Bits/20 ms) |
                 * Bytes /SID Frame | SID frames only # -----|---------------|------------|-----------------
                 * |-------------------- # 0 | 13 | 95 | 5 | 4750 # 1 | 14 | 103 | 5 | 5150 # 2 | 16 | 118 | 5 |
                 * 5900 # 3 | 18 | 134 | 5 | 6700 # 4 | 20 | 148 | 5 | 7400 # 5 | 21 | 159 | 5 | 7950 # 6 | 27 | 204
                 * | 5 | 10200 # 7 | 32 | 244 | 5 | 12200 # 8 | 6 | 39 | depends | 1800 # 9-14 | N/A | N/A | N/A | N/A # 15 | 0 | 0
                 * | depends | depends
                 */
        long duration = 0;
        // Payload bytes for each 4-bit frame type; each is one less than the table's frame size
        // because the loop adds the header byte, e.g. type 7 gives 31 + 1 = 32. Types 9 to 15 map
        // to 0, so their header advances just one byte.
        int[] packedSize = { 12, 13, 15, 17, 19, 20, 26, 31, 5, 0, 0, 0, 0, 0, 0, 0 };
        RandomAccessFile randomAccessFile = null;
        try {
            File file = new File(filePath);
            randomAccessFile = new RandomAccessFile(file, "r");
            long length = file.length(); // 文件的长度
            // Skips the 6-byte AMR file header before the first frame header.
            int pos = 6; // 设置初始位置
            int frameCount = 0; // 初始帧数
            int packetSize = 0;
            byte[] datas = new byte[1]; // 初始数据值
            // Reads only frame headers: each pass reads one byte, takes bits 3 to 6 as the frame
            // type, skips over that frame and counts it.
            while (pos < length) {
                randomAccessFile.seek(pos);
                // When the byte cannot be read, an estimate from the byte count is used, e.g.
                // length 1306 gives (1306 - 6) / 650 = 2, and the loop stops; the frames counted
                // so far are still added below.
                if (randomAccessFile.read(datas, 0, 1) != 1) {
                    duration = length > 0 ? ((length - 6) / 650) : 0;
                    break;
                }
                // Example: header byte 0x3C gives (0x3C >> 3) & 0x0F = 7, and packedSize[7] = 31,
                // so pos moves 32 bytes to the next header.
                packetSize = packedSize[(datas[0] >> 3) & 0x0F];
                pos += packetSize + 1;
                frameCount++;
            }

            // 每帧 20 毫秒
            duration += frameCount * 20;
        } finally {
            if (randomAccessFile != null) {
                randomAccessFile.close();
            }
        }
        // Milliseconds at 20 per frame, so 50 frames give 1000; the finally block closes the file
        // on both the normal and the IOException path.
        return duration;
    }

    /**************** getters and setters **********************/
    /**
     * 获取当前的分贝值
     *
     */
    public static float getLevel() {
        // Static and reads the shared field directly, so it works without getInstance.
        return RecordLevels.decibel;
    }

    /**
     * 暂停处理录音
     */
    public void pauseProcessing() {
        // Only sets the shared flag; processing stays true, and nothing here stops the processor
        // or the recorder.
        RecordLevels.paused = true;
    }

    public boolean isPaused() {
        return RecordLevels.paused;
    }

    /**
     * 继续处理录音(用于从暂停处理开始)
     */
    public void resumeProcessing() {
        RecordLevels.paused = false;
    }

    /**
     * These lifecycle hooks are empty, so recording, processing and playback go on until their own
     * stop methods run.
     */
    public void onPause() {
    }

    public void onResume() {
    }

    public void onStop() {
    }
}
