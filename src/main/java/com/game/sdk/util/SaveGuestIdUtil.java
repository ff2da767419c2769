/*
 * Keeps a guest id in step with a file named init_uuid under a fixed folder in external storage.
 * If that file can be read, its text wins: a differing value replaces the id held by BffKit and is
 * also written to an init_uuid file in the app cache directory. If the file does not exist, the current
 * BffKit id is written to it. The remaining methods are small file helpers that print exceptions
 * and return null or false instead of throwing.
 */
package com.game.sdk.util;

import android.os.Environment;
import android.text.TextUtils;

import com.game.sdk.GameSDKApi;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;

public class SaveGuestIdUtil {

    private static final String TAG = "------SaveGuestIdUtil--------";
    private static final String LINE_SEP = System.getProperty("line.separator");


    public static void saveGuestId() {

        String path = Environment.getExternalStorageDirectory().getAbsolutePath();
        // The path is the external storage root plus "/com.yuewan.yiyuan/init_uuid".
        File file = new File(path + "/com.yuewan.yiyuan/", "init_uuid");
        if(isFileExists(file)){
            // A null charset means the reader's default charset; the result is null if the read
            // fails.
            String content = readFile2String(file, null);
            // Replaces the current id only when the file could be read and the two strings
            // differ; a failed read keeps the id held by BffKit.
            if (content != null && !TextUtils.equals(content, BffKit.getGuestId())) {
                BffKit.setGuestId(content);
                setCacheUUID(content);
            }
        } else {
            // Creates the folder and file as needed; append false means any earlier content is
            // overwritten.
            setSdcardUUID(file, BffKit.getGuestId());
            LogUtil.getInstance(TAG).e(BffKit.getGuestId());
        }

    }

    private static void setSdcardUUID(File file, String id) {
        writeFileFromString(file, id, false);
    }

    private static boolean isFileExists(File file) {
        return file != null && file.exists();
    }

    private static String readFile2String(File file, String charsetName) {
        if (!isFileExists(file)) return null;
        BufferedReader reader = null;
        try {
            StringBuilder sb = new StringBuilder();
            // A null or whitespace-only charset name falls back to the default-charset reader.
            if (isSpace(charsetName)) {
                reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
            } else {
                reader = new BufferedReader(
                        new InputStreamReader(new FileInputStream(file), charsetName));
            }
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine drops the line ending, so each line gets LINE_SEP appended back.
                sb.append(line).append(LINE_SEP);
            }
            // delete last line separator
            if (sb.length() > 0) {
                // Removes only the trailing separator. Lines "a" and "b" build "a"+sep+"b"+sep and
                // end as "a"+sep+"b", while an empty file stays "".
                sb.delete(sb.length() - LINE_SEP.length(), sb.length());
            }
            return sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            closeIO(reader);
        }
    }

    private static boolean isSpace(final String s) {
        if (s == null) return true;
        for (int i = 0, len = s.length(); i < len; ++i) {
            if (!Character.isWhitespace(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    private static void closeIO(final Closeable... closeables) {
        if (closeables == null) return;
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static void setCacheUUID(String id) {

        File cacheFile;
        // Uses the external cache directory only when external storage is mounted, and the
        // internal cache otherwise.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cacheFile = new File(GameSDKApi.getAcontext().getExternalCacheDir(), "init_uuid");
        } else {
            cacheFile = new File(GameSDKApi.getAcontext().getCacheDir(), "init_uuid");
        }

        writeFileFromString(cacheFile, id, false);
    }

    private static boolean writeFileFromString(final File file,
                                               final String content,
                                               final boolean append) {
        if (file == null || content == null) return false;
        if (!createOrExistsFile(file)) return false;
        BufferedWriter bw = null;
        try {
            bw = new BufferedWriter(new FileWriter(file, append));
            bw.write(content);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            closeIO(bw);
        }
    }

    private static boolean createOrExistsFile(final File file) {
        if (file == null) return false;
        // An existing path counts as success only if it is a regular file, not a directory.
        if (file.exists()) return file.isFile();
        if (!createOrExistsDir(file.getParentFile())) return false;
        try {
            return file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    private static boolean createOrExistsDir(final File file) {
        // An existing path must be a directory; otherwise mkdirs creates it along with any missing
        // parents.
        return file != null && (file.exists() ? file.isDirectory() : file.mkdirs());
    }
}
