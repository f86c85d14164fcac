/*
 * Process-wide singleton that keeps a Context and, on each get call, turns a file path into a
 * display-sized Bitmap through ImageTool; it keeps no bitmaps between calls.
 */
package com.gy.amobile.company.im.tool;

import android.content.Context;
import android.graphics.Bitmap;

import com.gy.amobile.company.im.util.ImageTool;

public class DisplayBitmapCache {
    private static DisplayBitmapCache instance = null;
    private Context context = null;

    private DisplayBitmapCache(Context context) {
        this.context = context;
    }

    /**
     * Synchronized so that simultaneous first calls build a single instance; later calls return
     * that instance and do not use their own context argument.
     */
    public synchronized static DisplayBitmapCache getInstance(Context context) {
        if (instance == null)
            instance = new DisplayBitmapCache(context);

        return instance;
    }

    public Bitmap get(String path) {
        Bitmap bmp = null;
        bmp = ImageTool.getBigBitmapForDisplay(path, context);

        return bmp;
    }
}
