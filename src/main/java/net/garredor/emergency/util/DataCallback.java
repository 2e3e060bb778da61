/*
 * Callback telling, once loading ends, whether any data came.
 */
package net.garredor.emergency.util;

/**
 * 数据加载完成回调
 */
public interface DataCallback {

	void onDataLoaded(boolean hasData);
}
