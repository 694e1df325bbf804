/*
 * Records microphone audio into one fixed 3GP file under C.Path.RECORD_PATH and plays that same
 * file back, ignoring the recordPath arguments. startRecord either calls beginRecord at once or
 * requests the audio permission with code 8451. The answer returns through
 * onRequestPermissionsResult into beginRecord, which checks the permission again. The recording
 * flag drives canRecord. The mute and level methods delegate to the VoiceRecorder singleton,
 * report any exception through MessageUtil.error and fall back to false or 0.
 */
package com.jalnoren.plugin.recordnew;

import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;

import com.jalnoren.app.App;
import com.jalnoren.app.C;
import com.jalnoren.base.BasePlugin;
import com.jalnoren.plugin.recordnew.audio.VoiceRecorder;
import com.jalnoren.plugin.recordnew.level.RecordLevels;
import com.jalnoren.plugins.interfaces.IRecord;
import com.jalnoren.utils.BBFileUtil;
import com.jalnoren.utils.LogUtil;
import com.jalnoren.utils.MessageUtil;
import com.jalnoren.utils.StringUtil;
import com.jalnoren.utils.permissionsutils.PermissionUtil;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

/**
 * 录音功能
 */
public class PluginRecordNew extends BasePlugin implements IRecord {
    private MediaRecorder recorder;
    private MediaPlayer player;
    /**
     * Set true by beginRecord and cleared by stopRecord and by the IOException path; canRecord
     * returns its negation.
     */
    private boolean recording = false;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LogUtil.t("onRequestPermissionsResult:" + requestCode + "== ");
        switch (requestCode) {
            // 8451 is the request code startRecord uses. Because beginRecord rechecks the
            // permission, a denial ends with nothing recorded.
            case 8451:
                beginRecord();
                break;
            default:
                break;
        }
    }

    private void beginRecord() {
        LogUtil.t("PLUGIN startRecord");
        if (!PermissionUtil.hasPermission(StringUtil.getPermission("RECORD_AUDIO"))) {
            return;// 没有录音权限，什么也不做
        }

        String saveName = C.Path.RECORD_PATH + "/aaa.3gp";
        // Releases any earlier recorder first. stopRecord clears the flag, so recording must be
        // set true after this call, not before.
        stopRecord();
        recording = true;

        // 确保文件夹存在，不存在则创建
        try {
            File folder = new File(C.Path.RECORD_PATH);
            if (!folder.exists()) {
                folder.mkdirs();
            }
        } catch (Exception e) {
            LogUtil.t("mkdirs error");
            e.printStackTrace();
        }
        // Deletes the earlier take, so each recording replaces the last in the same file.
        BBFileUtil.removeFile(saveName);

        try {
            // MediaRecorder needs this order: audio source, then output format, then encoder and
            // output file, then prepare before start; any other order throws
            // IllegalStateException.
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(saveName);
            recorder.prepare();
            recorder.start();

            if (recorder != null) {
                float maxAmplitude = recorder.getMaxAmplitude();
                // Values of 0 or 1 are skipped, since log10(0) is negative infinity and 1 gives 0
                // dB. For example, an amplitude of 1000 gives 20 × 3 = 60 dB in
                // RecordLevels.decibel.
                if (maxAmplitude > 1) {
                    RecordLevels.decibel = (float) (20 * Math.log10(maxAmplitude));
                }
            }

        } catch (IOException e1) {
            // Only IOException is caught here. The recorder is released and the flag cleared, so
            // canRecord is true again.
            LogUtil.t("startRecord error");
            e1.printStackTrace();
            recorder.release();
            recorder = null;
            recording = false;
        }
    }

    @Override
    public boolean canRecord() {
        return !recording;
    }

    /**
     * 开始录音
     *
     * @param recordPath
     */
    @Override
    public void startRecord(String recordPath, float minLevel, float peakLevel, float volumeTh) {
        // recordPath and the level arguments are not used.
        if (PermissionUtil.hasPermission(StringUtil.getPermission("RECORD_AUDIO"))) {//有权限
            beginRecord();
        } else {//无权限
            PermissionUtil.requestPermission(StringUtil.getPermission("RECORD_AUDIO"), 8451);
        }
    }

    /**
     * 停止录音
     */
    @Override
    public void stopRecord() {
        // The flag is cleared before anything that can throw, so canRecord turns true even if
        // stopping fails.
        recording = false;
        try {
            if (recorder == null) {
                return;
            }
            // stop throws a RuntimeException when no valid audio was captured, such as right after
            // start. The catch then drops the reference so the next beginRecord builds a new
            // recorder.
            recorder.stop();
            recorder.reset(); // set state to idle
            recorder.release();
            recorder = null;
        } catch (Exception e) {
            LogUtil.e(e);
            recorder = null;
        }
    }

    /**
     * 播放录音
     *
     * @param recordPath
     */
    @Override
    public void playRecord(String recordPath) {
        LogUtil.t("Plugin playRecord");
        // Releases any running playback first, so at most one MediaPlayer is held.
        stopPlayRecord();

        // This is the same fixed file beginRecord writes.
        Uri uri = Uri.parse(C.Path.RECORD_PATH + "/aaa.3gp");
        player = MediaPlayer.create(App.get(), uri);
        // 没有录音文件时 create 返回 null
        if (player != null) {
            player.start();
        }
    }

    /**
     * 停止播放录音
     */
    @Override
    public void stopPlayRecord() {
        // player is set to null after release, so calling this again returns early.
        if (player == null) {
            return;
        }
        player.stop();
        player.reset();
        player.release();
        player = null;
    }

    /**
     * 获取音量
     */
    @Override
    public float recordAveragePower() {
        // Stays 0 if VoiceRecorder throws.
        float result = 0;
        try {
            result = VoiceRecorder.getInstance().getLevel();
        } catch (Exception e) {
            e.printStackTrace();
            MessageUtil.error(getClass().getSimpleName(), "recordAveragePower", new HashMap<>());
        }
        return result;
    }

    /*************以下是麦克风 start**********/
    @Override
    public void startMuteListen() {
        try {
            VoiceRecorder.getInstance().pauseProcessing();
        } catch (Exception e) {
            e.printStackTrace();
            MessageUtil.error(getClass().getSimpleName(), "startMuteListen", new HashMap<>());
        }
    }

    @Override
    public boolean isMuteListen() {
        // Returns false if VoiceRecorder throws.
        boolean result = false;
        try {
            result = VoiceRecorder.getInstance().isPaused();
        } catch (Exception e) {
            e.printStackTrace();
            MessageUtil.error(getClass().getSimpleName(), "isMuteListen", new HashMap<>());
        }
        return result;
    }

    /**
     * 仅仅麦克风
     */
    @Override
    public void onlyMicVolumeListen() {
        try {
            VoiceRecorder.getInstance().onStop();
        } catch (Exception e) {
            e.printStackTrace();
            MessageUtil.error(getClass().getSimpleName(), "onlyMicVolumeListen", new HashMap<>());
        }
    }

    @Override
    public void stopMuteListen() {
        try {
            VoiceRecorder.getInstance().resumeProcessing();
        } catch (Exception e) {
            e.printStackTrace();
            MessageUtil.error(getClass().getSimpleName(), "stopMuteListen", new HashMap<>());
        }
    }
}
