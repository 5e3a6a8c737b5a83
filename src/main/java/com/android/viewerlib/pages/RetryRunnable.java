/*
 * Sleeps 200 ms, then calls updatePatch again on the task's PageView; any exception is dropped.
 */
package com.android.viewerlib.pages;

class RetryRunnable implements Runnable {
	
	private final PatchRenderTask task;
	
	RetryRunnable(PatchRenderTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		try {
			Thread.sleep(200);
			task.pageView.updatePatch();
		} catch (Exception e) {
		}
	}
	
}
