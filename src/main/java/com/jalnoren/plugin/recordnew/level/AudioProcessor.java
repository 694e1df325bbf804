/*
 * Records 16-bit PCM from the microphone at 8000 Hz on a background thread, keeps only frames
 * whose peak level reaches RecordLevels.minVolume, and on stop writes the kept audio as two WAV
 * files. Calls go create, setFilePath, prepare, start, stop, release. RecordLevels is shared
 * static state: the reader reads paused and minVolume and publishes decibel, and stop reads tempo.
 */
package com.jalnoren.plugin.recordnew.level;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.jalnoren.utils.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * 描述:读取麦克风，计算音量，保留不低于最小音量的声音，停止时写成WAV文件
 */
public class AudioProcessor {
    private static final int SAMPLE_RATE = 8000;
    private final int channels;
    /**
     * Collects every kept frame as little-endian bytes for the whole recording; it is written out
     * only in stop.
     */
    private final ByteArrayOutputStream kept = new ByteArrayOutputStream();
    private String filePath;
    private AudioRecord audioRecord;
    private Thread readThread;
    /**
     * Volatile so the reader thread sees stop clearing it.
     */
    private volatile boolean running;

    private AudioProcessor(boolean stereo) {
        channels = stereo ? 2 : 1;
    }

    public static AudioProcessor create(boolean stereo) {
        return new AudioProcessor(stereo);
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void prepare() {
        int config = channels == 2 ? AudioFormat.CHANNEL_IN_STEREO : AudioFormat.CHANNEL_IN_MONO;
        int size = AudioRecord.getMinBufferSize(SAMPLE_RATE, config, AudioFormat.ENCODING_PCM_16BIT);
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, config, AudioFormat.ENCODING_PCM_16BIT, size);
    }

    public void start() {
        audioRecord.startRecording();
        running = true;
        readThread = new Thread(this::readFrames);
        readThread.start();
    }

    /**
     * 每次读取20毫秒；暂停（paused）时不计算也不保留
     */
    private void readFrames() {
        // 8000 / 50 = 160 samples per channel, which is 20 ms; stereo doubles this to 320
        // interleaved shorts.
        short[] frame = new short[SAMPLE_RATE / 50 * channels];
        while (running) {
            int count = audioRecord.read(frame, 0, frame.length);
            // Reads that return nothing or an error code, and frames taken while paused, are
            // skipped without updating decibel.
            if (count <= 0 || RecordLevels.paused) {
                continue;
            }
            // Starting at 1 keeps log10 defined, so a silent frame gives 0 dB; the loudest sample,
            // abs(-32768) = 32768, gives about 90.3 dB.
            int peak = 1;
            for (int i = 0; i < count; i++) {
                peak = Math.max(peak, Math.abs(frame[i]));
            }
            RecordLevels.decibel = (float) (20 * Math.log10(peak));
            if (RecordLevels.decibel >= RecordLevels.minVolume) {
                for (int i = 0; i < count; i++) {
                    // Low byte, then high byte, as WAV expects; write keeps only the lowest 8 bits
                    // of each int.
                    kept.write(frame[i]);
                    kept.write(frame[i] >> 8);
                }
            }
        }
    }

    /**
     * 停止读取，写出保留的声音，以及按tempo速度处理后的output文件
     */
    public void stop() {
        running = false;
        try {
            // Joining first ensures the reader has stopped appending before the buffer is copied.
            readThread.join();
            audioRecord.stop();
            File file = new File(filePath);
            byte[] pcm = kept.toByteArray();
            writeWav(file, pcm, SAMPLE_RATE);
            // The second file holds the same samples at a rate scaled by tempo and truncated, e.g.
            // tempo 1.5 gives 12000 Hz, so it plays 1.5 times as fast and higher; it is named
            // "output" plus the original name in the same folder.
            writeWav(new File(file.getParentFile(), "output" + file.getName()), pcm, (int) (SAMPLE_RATE * RecordLevels.tempo));
        } catch (IOException | InterruptedException e) {
            LogUtil.e(e);
        }
    }

    private void writeWav(File file, byte[] pcm, int sampleRate) throws IOException {
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        // 44-byte PCM header: the RIFF size is 36 + data length and the byte rate is rate ×
        // channels × 2, e.g. mono at 8000 Hz gives 16000 bytes per second with 2-byte blocks.
        header.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + pcm.length)
                .put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1)
                .putShort((short) channels).putInt(sampleRate).putInt(sampleRate * channels * 2)
                .putShort((short) (channels * 2)).putShort((short) 16)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(pcm.length);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(header.array());
            out.write(pcm);
        }
    }

    public void release() {
        audioRecord.release();
    }
}
