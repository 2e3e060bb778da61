package net.garredor.emergency.huanxin;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * The chat's decoded images by local path, held in memory up to an eighth of the heap.
 */
public class BitmapMemoryCache {

	private static BitmapMemoryCache instance;

	private final LruCache<String, Bitmap> cache;

	private BitmapMemoryCache() {
		// The budget is in KB: a 256 MB heap gives 262144 / 8 = 32768 KB.
		cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// Also in KB, so an image under 1 KB counts as 0.
				return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
			}
		};
	}

	/**
	 * Synchronized so two threads cannot build two caches.
	 */
	public static synchronized BitmapMemoryCache getInstance() {
		if (instance == null) {
			instance = new BitmapMemoryCache();
		}
		return instance;
	}

	public void put(String key, Bitmap bitmap) {
		cache.put(key, bitmap);
	}

	public Bitmap get(String key) {
		return cache.get(key);
	}
}
