/*
 * Static logging facade over android.util.Log, with an optional file sink. Every public level
 * method goes through dispatchLog, and the file methods go through writeFileLog. Both return at
 * once when the shared enabled flag is false. Otherwise they call buildLogParts, which reads the
 * caller's stack frame and returns a tag, a formatted message and a "[ (Class.java:line)#method ]
 * " marker. dispatchLog prints marker plus message through printChunked, which splits long text
 * before printLog picks the Log call for the level. writeFileLog adds a timestamp and the tag,
 * then appends the line to a file. The enabled flag and the tag settings are static and shared by
 * all callers.
 */
package com.cmic.supersim.util.log;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cmic.supersim.base.Constant;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * JLog-打印日志。</br>
 * JLog是基于Android Log而封装,支持自定义TAG、是否显示{方法名}:{行号}信息、日志写入文件等。</br>
 */
public class JLog {

    /* 打印方式 */
    private static final int LEVEL_VERBOSE = 0x0001;
    private static final int LEVEL_DEBUG = 0x0002;
    private static final int LEVEL_INFO = 0x0003;
    private static final int LEVEL_WARN = 0x0004;
    private static final int LEVEL_ERROR = 0x0005;
    private static final int LEVEL_WTF = 0x0006;

    private static final int DEFAULT_LEVEL = LEVEL_ERROR;

    /**
     * Messages longer than this are split by printChunked into pieces of at most this many
     * characters, each printed as its own logcat entry.
     */
    private static final int MAX_CHUNK_LENGTH = 4000;
    private static final String JAVA_SUFFIX = ".java";
    private static final String PARAM_LABEL = "Param";
    private static final String EXECUTE_MSG = "execute";
    private static final String NULL_OBJECT_MSG = "Log with null object";
    private static final String NULL_STRING = "null";
    private static final String DEFAULT_TAG = "JLog";
    private static final String TXT_SUFFIX = ".txt";
    private static final String FILE_NAME_PREFIX = DEFAULT_TAG + "_";

    /* 全局开关 */
    private static boolean enabled = Constant.debugEnabled;

    /* 默认使用默认tag */
    private static boolean useDefaultTag = true;

    /* 自定义TAG */
    private static String customTag;

    /**
     * 设置全局开关
     *
     * @param enabled 开关 false日志将不再打印
     */
    public static void setEnabled(boolean enabled) {
        JLog.enabled = enabled;
    }

    /**
     * 设置全局开关并设置自定义TAG
     *
     * @param enabled   开关 false日志将不再打印
     * @param customTag TAG 为空的情况下使用默认TAG
     */
    public static void setEnabledWithTag(boolean enabled, @Nullable String customTag) {
        JLog.enabled = enabled;
        JLog.customTag = customTag;
        // An empty or null customTag turns custom tagging off, so buildLogParts goes back to
        // caller-derived tags. A non-empty one replaces every tag, including explicit tags passed
        // to the level methods.
        useDefaultTag = TextUtils.isEmpty(customTag);
    }

    /**
     * No-argument variants log the fixed word EXECUTE_MSG, which marks that the calling line was
     * reached.
     */
    public static void debug() {
        dispatchLog(LEVEL_DEBUG, null, EXECUTE_MSG);
    }

    /**
     * A single String argument resolves to this overload, not the varargs one, so debug("x") logs
     * x as the message with the caller's class file as tag. A null argument is wrapped as a
     * one-element array and printed as null.
     */
    public static void debug(Object object) {
        dispatchLog(LEVEL_DEBUG, null, object);
    }

    /**
     * A null tag falls back to the caller's class file name. Two or more objects are printed one
     * per line as Param[i] = value.
     */
    public static void debug(String tag, Object... objects) {
        dispatchLog(LEVEL_DEBUG, tag, objects);
    }

    public static void debugTagged(Object object) {
        // Passes the fixed tag "pwh", which still yields to a custom tag when one is set.
        dispatchLog(LEVEL_DEBUG, "pwh", object);
    }

    public static void error() {
        dispatchLog(LEVEL_ERROR, null, EXECUTE_MSG);
    }

    public static void error(Object object) {
        dispatchLog(LEVEL_ERROR, null, object);
    }

    public static void error(String tag, Object... objects) {
        dispatchLog(LEVEL_ERROR, tag, objects);
    }

    public static void info() {
        dispatchLog(LEVEL_INFO, null, EXECUTE_MSG);
    }

    public static void info(Object object) {
        dispatchLog(LEVEL_INFO, null, object);
    }

    public static void info(String tag, Object... objects) {
        dispatchLog(LEVEL_INFO, tag, objects);
    }

    public static void infoAndSave(String tag, Object... objects) {
        // Writes to bsapp.txt in the external storage root before printing to logcat. Each path
        // runs buildLogParts separately at the same stack depth, so both report the same caller.
        writeFileLog(tag, Environment.getExternalStorageDirectory(), "bsapp.txt", objects);
        dispatchLog(LEVEL_INFO, tag, objects);
    }

    public static void verbose() {
        dispatchLog(LEVEL_VERBOSE, null, EXECUTE_MSG);
    }

    public static void verbose(Object object) {
        dispatchLog(LEVEL_VERBOSE, null, object);
    }

    public static void verbose(String tag, Object... objects) {
        dispatchLog(LEVEL_VERBOSE, tag, objects);
    }

    public static void warn() {
        dispatchLog(LEVEL_WARN, null, EXECUTE_MSG);
    }

    public static void warn(Object object) {
        dispatchLog(LEVEL_WARN, null, object);
    }

    public static void warn(String tag, Object... objects) {
        dispatchLog(LEVEL_WARN, tag, objects);
    }

    public static void wtf() {
        dispatchLog(LEVEL_WTF, null, EXECUTE_MSG);
    }

    public static void wtf(Object object) {
        dispatchLog(LEVEL_WTF, null, object);
    }

    public static void wtf(String tag, Object... objects) {
        dispatchLog(LEVEL_WTF, tag, objects);
    }

    /**
     * 准备tag、拼接{...类}:{行号}
     */
    private static String[] buildLogParts(String tag, Object... objects) {
        // Index 5 assumes a fixed depth: the stack-walking frames, this method, dispatchLog or
        // writeFileLog, then the public entry method, then its caller. Every public path here
        // keeps that depth. An extra wrapper between the entry point and buildLogParts would make
        // the marker name the wrong frame.
        StackTraceElement targetElement = Thread.currentThread().getStackTrace()[5];
        //拼接类名
        String className = targetElement.getClassName();
        // For com.app.ui.Main$Inner, the last dot segment gives Main$Inner.java, and the $ split
        // below then gives Main.java. So inner and anonymous classes report their outer file.
        String[] classNameInfo = className.split("\\.");
        if (classNameInfo.length > 0) {
            className = classNameInfo[classNameInfo.length - 1] + JAVA_SUFFIX;
        }
        if (className.contains("$")) {
            className = className.split("\\$")[0] + JAVA_SUFFIX;
        }
        //拼接方法
        String methodName = targetElement.getMethodName();
        //拼接行号
        int lineNumber = targetElement.getLineNumber();
        //获取到的行号小于0则默认0
        lineNumber = lineNumber < 0 ? 0 : lineNumber;
        //拼接tag
        tag = tag == null ? className : tag;
        // Precedence: a custom tag, when set, beats everything. Otherwise an explicit non-empty
        // tag is kept, a null tag has already become the class file name, and an empty string
        // falls back to DEFAULT_TAG.
        if (useDefaultTag && TextUtils.isEmpty(tag)) {
            tag = DEFAULT_TAG;
        } else if (!useDefaultTag) {
            tag = customTag;
        }
        //拼接参数
        String msg = objects == null ? NULL_OBJECT_MSG : formatParams(objects);
        //拼接标记
        String flag = "[ " + "(" + className + ":" + lineNumber + ")#" + methodName + " ] ";
        // Callers read the array by position: 0 is the tag, 1 the message, 2 the location marker.
        return new String[]{tag, msg, flag};
    }

    /**
     * 分段长度大于最大值MAX_CHUNK_LENGTH的时候就分段输出
     *
     * @param targetLevel 打印方式
     * @param tag         TAG
     * @param message     消息
     */
    private static void printChunked(int targetLevel, String tag, String message) {
        // Example: 9500 characters gives chunkCount 2, printing [0,4000), [4000,8000) and then the
        // rest [8000,9500), all with the same level and tag. Anything under 4000 characters prints
        // once.
        int chunkCount = message.length() / MAX_CHUNK_LENGTH;
        if (chunkCount > 0) {
            for (int i = 0, offset = 0; i < chunkCount; i++, offset += MAX_CHUNK_LENGTH) {
                printLog(targetLevel, tag, message.substring(offset, offset + MAX_CHUNK_LENGTH));
            }
            printLog(targetLevel, tag, message.substring(chunkCount * MAX_CHUNK_LENGTH, message.length()));
        } else {
            printLog(targetLevel, tag, message);
        }
    }

    /**
     * 打印方式集中
     *
     * @param targetLevel 打印方式
     * @param tag         TAG
     * @param message     消息
     */
    private static void printLog(int targetLevel, String tag, String message) {
        // Unknown levels are dropped silently; dispatchLog only passes the six known values.
        switch (targetLevel) {
            case LEVEL_DEBUG:
                Log.d(tag, message);
                break;
            case LEVEL_INFO:
                Log.i(tag, message);
                break;
            case LEVEL_WARN:
                Log.w(tag, message);
                break;
            case LEVEL_ERROR:
                Log.e(tag, message);
                break;
            case LEVEL_VERBOSE:
                Log.v(tag, message);
                break;
            case LEVEL_WTF:
                Log.wtf(tag, message);
                break;
            default:
                break;
        }
    }

    /**
     * 格式参数，如果参数多于一个会格式化输出
     *
     * @param objects 参数数组
     * @return 参数字符串
     */
    private static String formatParams(Object... objects) {
        // Two or more values become a block starting with a newline, e.g. ("a", null) gives
        // "\nParam[0] = a\nParam[1] = null\n". A single value goes through String.valueOf, which
        // turns a null element into "null".
        if (objects.length > 1) {
            StringBuilder params = new StringBuilder();
            params.append("\n");
            for (int i = 0; i < objects.length; i++) {
                Object o = objects[i];
                if (o == null) {
                    params.append(PARAM_LABEL).append("[").append(i).append("]").append(" = ").append(NULL_STRING)
                            .append("\n");
                } else {
                    params.append(PARAM_LABEL).append("[").append(i).append("]").append(" = ").append(o.toString())
                            .append("\n");
                }
            }
            return params.toString();
        } else {
            return String.valueOf(objects[0]);
        }
    }

    /**
     * 调度打印-日志过长可能需要分段打印
     *
     * @param targetLevel 打印方式
     * @param tag         TAG
     * @param objects     参数
     */
    private static void dispatchLog(int targetLevel, String tag, Object... objects) {
        // Checked before buildLogParts, so a disabled logger skips the stack walk and the
        // formatting entirely.
        if (!enabled) {
            return;
        }
        String[] parts = buildLogParts(tag, objects);
        String tagFinal = parts[0];
        String msg = parts[1];
        String flag = parts[2];
        switch (targetLevel) {
            case LEVEL_DEBUG:
            case LEVEL_INFO:
            case LEVEL_WARN:
            case LEVEL_ERROR:
            case LEVEL_VERBOSE:
            case LEVEL_WTF:
                // The marker comes first, so each message starts with its source location; when
                // the text is chunked, only the first chunk carries it.
                printChunked(targetLevel, tagFinal, flag + msg);
                break;
            default:
                break;
        }
    }

    /**
     * 保存打印到文件，默认验证全局开关
     *
     * @param dir   File
     * @param o     输出内容
     */
    public static void saveToFile(File dir, Object o) {
        // A null fileName makes appendTimestamped use defaultFileName, and a null tag falls back
        // to the caller's class file name.
        writeFileLog(null, dir, null, o);
    }

    /**
     * 保存打印到文件，默认验证全局开关
     *
     * @param tag 自定义TAG
     * @param dir   File
     * @param o     输出内容
     */
    public static void saveToFile(String tag, File dir, Object o) {
        writeFileLog(tag, dir, null, o);
    }

    /**
     * 保存打印到文件，默认验证全局开关
     *
     * @param tag      自定义TAG
     * @param dir      文件目录
     * @param fileName 自定义文件名（默认JLog_.txt）
     * @param objects  输出内容
     */
    public static void saveToFile(String tag, File dir, String fileName, Object... objects) {
        writeFileLog(tag, dir, fileName, objects);
    }

    /**
     * 保存打印到文件
     *
     * @param tag      自定义TAG
     * @param dir      文件目录
     * @param fileName 自定义文件名（默认JLog_.txt）
     * @param objects  输出内容
     */
    private static void writeFileLog(String tag, File dir, String fileName, Object... objects) {
        // File output obeys the same enabled switch as logcat output, so nothing is written while
        // logging is off.
        if (!enabled) {
            return;
        }
        String[] parts = buildLogParts(tag, objects);
        String tagFinal = parts[0];
        String msg = parts[1];
        String flag = parts[2];
        appendTimestamped(tagFinal, dir, fileName, flag, msg);
    }

    /**
     * 将正文拼上时间及TAG等元信息后写入文件
     */
    private static void appendTimestamped(String tag, File dir, @Nullable String fileName, String flag, String msg) {
        // Each entry looks like: timestamp [ tag ] [ (Main.java:42)#onCreate ] message.
        String targetFileName = fileName == null ? defaultFileName() : fileName;
        Date now = new Date();
        // A new formatter per call means no SimpleDateFormat instance, which is not thread-safe,
        // is shared between logging threads.
        String stringDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.sss").format(now);
        StringBuilder sb = new StringBuilder();
        sb.append(stringDate).append(" [ ").append(tag).append(" ] ").append(flag).append(msg);
        appendLine(dir, targetFileName, sb.toString());
    }

    /**
     * 追加一行并换行；自动创建目录与文件
     */
    private static boolean appendLine(File fileDir, @NonNull String fileName, String msg) {
        // Missing directories are created first. If mkdirs fails, the method returns false and
        // writes nothing; callers here ignore the result.
        if (!fileDir.exists()) {
            if (!fileDir.mkdirs()) {
                return false;
            }
        }
        File file = new File(fileDir, fileName);
        try {
            // Opened in append mode, so entries build up across calls, and the leading and
            // trailing newlines leave a blank line between entries. Any I/O error is printed and
            // reported as false.
            FileWriter fileWriter = new FileWriter(file, true);
            fileWriter.write("\n");
            fileWriter.write(msg);
            fileWriter.write("\n");
            fileWriter.flush();
            fileWriter.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 默认文件名 - JLog_.txt
     */
    private static String defaultFileName() {
        // Resolves to JLog_.txt: DEFAULT_TAG plus an underscore, then the .txt suffix.
        return FILE_NAME_PREFIX + TXT_SUFFIX;
    }

}
