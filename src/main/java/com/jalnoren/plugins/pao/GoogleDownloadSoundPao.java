package com.jalnoren.plugins.pao;

import com.jalnoren.app.App;

/**
 * Stand-in for the sound download plug-in, which this project does not hold: sounds live in a
 * folder under the files dir.
 */
public class GoogleDownloadSoundPao {
    public static String gameGetSoundPath() {
        return App.get().getFilesDir().getAbsolutePath() + "/sound/";
    }
}
