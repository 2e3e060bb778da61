/*
 * Saves and loads cached text under fixed paths in the app's external-storage data folder, with
 * one file each for banner, ZX, video and news data. saveData creates any missing parent folders,
 * passes the text through TextEncoder and writes it as one length-prefixed modified-UTF-8 record.
 * readData reads one such record back and returns it as stored. Both methods print and swallow any
 * exception.
 */
package net.garredor.emergency.util;

import android.os.Environment;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class CacheFiles {
    /**
     * Each path is built once, when the class loads, from the external storage root, so a later
     * change of that root is not picked up.
     */
    public static final String BANNER_DATA_PATH = Environment.getExternalStorageDirectory().getPath() + "/Android/data/net.garredor.emergency/BannerData";
    public static final String ZX_DATA_PATH = Environment.getExternalStorageDirectory().getPath() + "/Android/data/net.garredor.emergency/ZXData";
    public static final String VIDEO_DATA_PATH = Environment.getExternalStorageDirectory().getPath() + "/Android/data/net.garredor.emergency/VideoData";
    public static final String NEWS_DATA_PATH = Environment.getExternalStorageDirectory().getPath() + "/Android/data/net.garredor.emergency/NewsData";

    public static void saveData(String path, String json) {
        try {
            // mkdirs creates every missing folder in the chain; without it, a first save into a
            // new folder would make the FileOutputStream fail.
            new File(path).getParentFile().mkdirs();
            DataOutputStream dos = new DataOutputStream(new FileOutputStream(path));
            TextEncoder te = new TextEncoder(json);
            // writeUTF prefixes a two-byte length, so encoded text over 65535 bytes throws; the
            // catch only logs it, and the file opened above is left truncated.
            dos.writeUTF(te.encode());
            dos.flush();
            dos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String readData(String path) {
        // An empty string comes back when the file is missing or any read fails, so callers cannot
        // tell an absent cache from an unreadable one.
        String json = "";
        try {
            File file = new File(path);
            if (file.exists()) {
                DataInputStream dis = new DataInputStream(new FileInputStream(path));
                // Reads exactly one writeUTF record, matching the single record saveData writes.
                json = dis.readUTF();
                dis.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }
}
