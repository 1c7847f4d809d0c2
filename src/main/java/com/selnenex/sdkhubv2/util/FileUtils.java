/*
 * Wraps java.io and Apache Commons IO for common file work: existence checks, folder creation,
 * whole-file reads, and writes that land in a sibling ".tmp" file before being renamed over the
 * target. It also computes MD5 hex digests and checks a file's content against a digest embedded
 * in its dot-separated name. Storage-directory helpers prefer the app's external files directory
 * and fall back to internal storage.
 */
package com.selnenex.sdkhubv2.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

public class FileUtils {
    public static String getFileName(String path)
    {
        // With no '/', lastIndexOf gives -1, so the whole string is returned. Examples: "a/b.txt"
        // gives "b.txt" and "dir/" gives "".
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public static boolean fileExists(String path) {
        return new File(path).exists();
    }

    public static void ensureFolder(File folder) throws IOException {
        // Throws only when the folder is missing and cannot be created.
        if (!folder.exists() && !folder.mkdirs()) {
            throw new IOException("Unable to mkdirs for " + folder.getAbsolutePath());
        }
    }

    public static void ensureFolder(String path) throws IOException {
        ensureFolder(new File(path));
    }

    public static String readFileToString(File file) throws IOException {
        // The single-argument Commons IO overload decodes with the platform default charset.
        return org.apache.commons.io.FileUtils.readFileToString(file);
    }

    public static String readFileToString(String path) throws IOException {
        return readFileToString(new File(path));
    }

    public static byte[] readFileToBytes(File file) throws IOException {
        return org.apache.commons.io.FileUtils.readFileToByteArray(file);
    }

    public static byte[] readFileToBytes(String path) throws IOException {
        return readFileToBytes(new File(path));
    }

    public static void writeStringToFile(File file, String content) throws IOException {
        // The target is replaced only after the whole content is written, so a failed write leaves
        // the previous file untouched.
        File tmpFile = new File(file.getAbsolutePath() + ".tmp");
        org.apache.commons.io.FileUtils.writeStringToFile(tmpFile, content);
        ensureRename(tmpFile, file);
    }

    public static void writeBytesToFile(File file, byte[] content) throws IOException {
        File tmpFile = new File(file.getAbsolutePath() + ".tmp");
        org.apache.commons.io.FileUtils.writeByteArrayToFile(tmpFile, content);
        ensureRename(tmpFile, file);
    }

    public static void ensureRename(File from, File to) throws IOException {
        // If the first rename fails, the target is deleted and the rename is retried once. A
        // second failure throws.
        if (!from.renameTo(to)) {
            to.delete();
            if (!from.renameTo(to)) {
                throw new IOException("rename " + from + " to " + to + " fail");
            }
        }
    }

    public static void delete(String path) {
        File f = new File(path);
        if (f.exists())
            f.delete();
    }

    public static String toHexString(byte[] b) {
        // Each byte becomes two lowercase hex characters.
        char[] result = new char[b.length << 1];
        int j = 0;

        for(int i = 0; i < b.length; ++i) {
            // The mask drops sign-extended bits. For byte 0xAB (-85): -85 >> 4 = -6, and -6 & 15 =
            // 10, giving 'a'; -85 & 15 = 11, giving 'b'.
            result[j++] = toHexChar(b[i] >> 4 & 15);
            result[j++] = toHexChar(b[i] & 15);
        }

        return new String(result);
    }

    static char toHexChar(int i) {
        // 0–9 map to '0'+i (48) and 10–15 map to 'a'+(i-10) (97); the result is a 32-character
        // digest string for MD5.
        return (char)(i > 9 ? i - 10 + 97 : i + 48);
    }

    public static String getFileMd5(File file) throws NoSuchAlgorithmException, IOException {
        MessageDigest messagedigest = MessageDigest.getInstance("MD5");
        FileInputStream in = new FileInputStream(file);
        byte[] buffer = new byte[4096];

        try {
            int len;
            // Streams in 4 KB chunks and stops when read returns -1 at end of stream.
            while ((len = in.read(buffer)) > 0) {
                messagedigest.update(buffer, 0, len);
            }
        } finally {
            // Closes the stream even if a read throws.
            in.close();
        }

        return toHexString(messagedigest.digest());
    }

    /**
     * Empty pieces are kept and the result always has at least one element. For example,
     * explode(".", "a.b.") gives ["a", "b", ""].
     */
    public static List<String> explode(String separator, String string) {
        List<String> list = new ArrayList<String>();

        int start = 0;
        int pos;
        while ((pos = string.indexOf(separator, start)) >= 0) {
            list.add(string.substring(start, pos));
            start = pos + 1;
        }
        list.add(string.substring(start));

        return list;
    }

    /**
     * fieldNo counts pieces from the end of the name. With 2, "pkg.<md5>.zip" checks the middle
     * piece; with 3, "pkg.<md5>.zip.tmp" checks the same piece. The comparison ignores case.
     */
    static boolean checkFileMd5(File file, int fieldNo)
            throws NoSuchAlgorithmException, IOException {
        List<String> parts = explode(".", file.getName());
        // A name with too few pieces, such as "abc" with fieldNo 2, is rejected without hashing.
        if (parts.size() < fieldNo) return false;
        return parts.get(parts.size() - fieldNo).equalsIgnoreCase(getFileMd5(file));
    }

    public static boolean checkFileMd5(File file) throws NoSuchAlgorithmException, IOException {
        return checkFileMd5(file, 2);
    }

    public static boolean checkTmpFileMd5(File file) throws NoSuchAlgorithmException, IOException {
        return checkFileMd5(file, 3);
    }

    public static String getDownloadPath(Context context) {
        // This is null when shared storage is unavailable; in that case the internal files
        // directory is used.
        File externalPath = context.getExternalFilesDir(null);
        if (externalPath != null)
            return externalPath.getAbsolutePath();

        return context.getFilesDir().getAbsolutePath();
    }

    public static String getApkDownloadPath(Context context) {
        File externalPath = context.getExternalFilesDir(null);
        if (externalPath != null) {
            Log.d("FileUtils", "external apk_path===== " + externalPath.getAbsolutePath());
            return externalPath.getAbsolutePath();
        }

        // The second fallback is the public Downloads directory, created if absent; the result of
        // mkdirs is not checked.
        externalPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        if(externalPath != null) {
            if(!externalPath.exists()) {
                externalPath.mkdirs();
            }
            Log.d("FileUtils", "public external apk_path===== " + externalPath.getAbsolutePath());
            return externalPath.getAbsolutePath();
        }

        Log.d("FileUtils", "external apk_path===== " + context.getFilesDir().getAbsolutePath());
        return context.getFilesDir().getAbsolutePath();
    }

    public static boolean renameFile(String fromFile, String toFile) {
        try {
            File oldName = new File(fromFile);
            File newName = new File(toFile);
            // Makes a single attempt with no delete-and-retry, and reports failure as false.
            return oldName.renameTo(newName);
        } catch (Exception  e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean isExist(String fromfile) {
        try {
            // Unlike fileExists, exceptions such as the NullPointerException that File throws for
            // a null path become false.
            File mfile = new File(fromfile);
            return mfile.exists();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
