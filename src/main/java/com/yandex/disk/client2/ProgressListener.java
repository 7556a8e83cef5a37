/*
 * Callback interface reporting loaded and total progress and polling for cancellation.
 */
package com.yandex.disk.client2;

public interface ProgressListener {

	public void updateProgress(long loaded, long total);
	public boolean hasCancelled();


}
