/*
 * Hands out chat thumbnails for image paths through a lazily created singleton that passes each
 * path to ImageTool. No bitmaps are kept between calls, so every get builds a fresh thumbnail, and
 * BitmapMemoryUnit only pairs a path with its bitmap.
 */
package com.gy.amobile.company.im.util;

import android.graphics.Bitmap;

/**
 * 聊天界面封装缩略图的内存类
 * 
 * 
 */
public class MessageBitmapCache {  
    private final int nMaxElemInList = 20;

    private static MessageBitmapCache instance;

    /**
     * Synchronized so that two threads calling it at the same time cannot each create their own
     * instance.
     */
    public synchronized static MessageBitmapCache getInstance() {
        if (instance == null)
            instance = new MessageBitmapCache();
        return instance;
    }

    private MessageBitmapCache() {
    }

    /**
     * 生成指定路径图片的缩略图，路径为空时返回null
     */
    public Bitmap get(String path) {
        Bitmap b = null;
        // Both a null path and an empty path return null without calling ImageTool.
        if (path != null && !path.equals("")) {
            b = ImageTool.createImageThumbnail(path);
        }
        return b;
    }

    /**
     * An inner (non-static) class, so creating one needs an enclosing MessageBitmapCache instance,
     * for example through the singleton.
     */
    public class BitmapMemoryUnit {
    	
    	public BitmapMemoryUnit(){}
    	
        public BitmapMemoryUnit(String _path, Bitmap _bmp) {
            this.path = _path;
            this.bmp = _bmp;
        }
        
        public String getPathString() {
			return path;
		}

		public void setPath(String pathString) {
			this.path = pathString;
		}

		public Bitmap getBmp() {
			return bmp;
		}

		public void setBmp(Bitmap bmp) {
			this.bmp = bmp;
		}

		private String path;
        
        private Bitmap bmp;
    }

}
