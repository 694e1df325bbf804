/*
 * Constants; RECORD_PATH is fixed when Path first loads, under SDCardUtil's external storage root.
 */
package com.jalnoren.app;

import com.jalnoren.utils.SDCardUtil;

/**
 * 常量
 */
public class C {
    public static class Path {
        /** 录音目录 */
        public static final String RECORD_PATH = SDCardUtil.getSDPATH() + "com.sinyee.jalnoren/record";
    }
}
