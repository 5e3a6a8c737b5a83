/*
 * Keeps one shared queue of page numbers to generate and drives a single PageListController
 * background task over it. enqueue and enqueueFront first record the page through
 * Database.enqueue. Only when that succeeds do they add it to the in-memory list and call
 * processQueue, which starts a task unless one is running or the generator is paused. Broadcast
 * actions, registered on the first enqueue, kill, pause or resume the task. Killing also clears
 * the list and drops the shared instance, so the next call builds a fresh generator. The list
 * object is handed to the task by reference.
 */
package com.android.viewerlib.downloadmanager;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;

import com.android.viewerlib.constants.BroadcastActions;
import com.android.viewerlib.core.CurrentVolume;
import com.android.viewerlib.utility.Database;
import com.android.viewerlib.utility.Logger;

import java.util.ArrayList;
import java.util.List;

public class BestFitGenerator {
	private static String TAG = "com.ralvotor.app.v3.viewer.bestfitgenerator";
	/**
	 * Created on the first getInstance and set back to null by killProcess, after which the next
	 * call creates a new generator with empty state.
	 */
	private static BestFitGenerator instance = null;
	/**
	 * Null until the first successful enqueue registers the generator; after that each new task
	 * gets this same list object.
	 */
	private List<Integer> pageQueue;
	/**
	 * The current task; null before the first start and after a pause or kill.
	 */
	private PageListController generatorTask;
	private Context context;
	private boolean receiversRegistered = false;
	/**
	 * While true, processQueue starts nothing, so pages enqueued during a pause wait for
	 * resumeProcess.
	 */
	private boolean paused = false;

	private BestFitGenerator() {
	}

	public static BestFitGenerator getInstance() {
		if (instance == null) {
			instance = new BestFitGenerator();

		}
		return instance;
	}

	/**
	 * Keeps the latest context for new tasks and for unregistering; the flag stops the receiver
	 * from being registered again until killProcess resets it.
	 */
	private void registerReceivers(Context context) {
		this.context = context;
		if (pageQueue == null)
			pageQueue = new ArrayList<Integer>();
		if (!receiversRegistered) {
			receiversRegistered = true;
			// An inner-class receiver bound to the shared instance, so its pause, resume and kill
			// calls act on that generator's state.
			receiver = BestFitGenerator.getInstance().new ActionReceiver();
			this.context.registerReceiver(receiver, new IntentFilter(
					BroadcastActions.KILL_GENERATOR));
			this.context.registerReceiver(receiver, new IntentFilter(
					BroadcastActions.PAUSE_GENERATOR));
			this.context.registerReceiver(receiver, new IntentFilter(
					BroadcastActions.RESUME_GENERATOR));
		}
	}

	public static boolean enqueue(Context context, int pageNum) {
		Logger.logDebug(TAG+" enqueue :: starts Volume "+CurrentVolume.getVolumeId()+" pagenum "+pageNum);
		boolean rtn;
		// When the database refuses the page, the page is not queued in memory, no processing
		// starts, and false is returned.
		if (!Database.enqueue(context, pageNum)) {
			rtn = false;
		} else {
			rtn = true;
			BestFitGenerator.getInstance().registerReceivers(context);
			if (BestFitGenerator.getInstance().pageQueue != null) {
				synchronized (BestFitGenerator.getInstance().pageQueue) {
					BestFitGenerator.getInstance().pageQueue.add(pageNum);
				}
				BestFitGenerator.getInstance().processQueue();
			}
		}
		return rtn;
	}

	public static boolean enqueueFront(Context context, int pageNumber) {
		boolean rtn = false;

		if (!Database.enqueue(context, pageNumber)) {
			rtn = false;
		} else {
			rtn = true;
			BestFitGenerator.getInstance().registerReceivers(context);
			if (BestFitGenerator.getInstance().pageQueue != null) {
				// Page tasks enqueue from their own threads while the generator takes pages under the same lock.
				synchronized (BestFitGenerator.getInstance().pageQueue) {
				// With items present, the new page goes to index 1, behind the current head; e.g.
				// queue [4, 7] plus 9 gives [4, 9, 7].
				if (BestFitGenerator.getInstance().pageQueue.size() > 0)
					BestFitGenerator.getInstance().pageQueue.add(1, pageNumber);
				else
					BestFitGenerator.getInstance().pageQueue.add(0, pageNumber);
				}
				BestFitGenerator.getInstance().processQueue();
			}
		}
		return rtn;
	}

	private void pauseProcess() {
		// cancel(true) may interrupt the task's thread; dropping the reference makes the next
		// processQueue build a new task, since an AsyncTask can run only once.
		if (generatorTask != null && !paused) {
			Logger.logDebug(TAG+" pauseProcess :: _asyncGenerator cancelling");
			generatorTask.cancel(true);
			paused = true;
			generatorTask = null;
		}
	}

	private void resumeProcess() {
		if (paused) {
			paused = false;
			// Restarts from whatever is left in the queue, since pausing does not clear it.
			BestFitGenerator.getInstance().processQueue();
		}
	}

	public List<Integer> getPageQueue() {
		return pageQueue;
	}

	private BroadcastReceiver receiver;

	private class ActionReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(BroadcastActions.KILL_GENERATOR))
				killProcess();
			else if (intent.getAction().equals(BroadcastActions.PAUSE_GENERATOR))
				pauseProcess();
			else if (intent.getAction().equals(BroadcastActions.RESUME_GENERATOR))
				resumeProcess();
		}
	}

	public void killProcess() {
		Logger.logDebug(TAG
				+ " AsyncGenerator Killprocess :: starts>>>>>>>>>>>>>>>>>> _asyncGenerator === "
				+ generatorTask);
		// Only a running task is cancelled and aborted; a task in any other state stays referenced
		// only by this old instance.
		if (generatorTask != null
				&& generatorTask.getStatus() == AsyncTask.Status.RUNNING) {
			Logger.logDebug(TAG
					+ " AsyncGenerator Killprocess :: _asyncGenerator cancelling _asyncGenerator "
					+ generatorTask.getStatus());
			generatorTask.cancel(false);
			generatorTask.abort();
			generatorTask = null;
		}
		if (pageQueue != null)
			pageQueue.clear();
		receiversRegistered = false;
		// After this, getInstance returns a new generator, while this object still unregisters
		// below with its own context.
		instance = null;
		try {
			Logger.logDebug(TAG
					+ " AsyncGenerator Killprocess :: unregisterReceiver broadCastReceiver>>>>>>>>>>>>>>>>>>");
			// registerReceivers sets both receiver and context, so a generator that was never
			// registered skips the unregister.
			if (receiver != null)
				context.unregisterReceiver(receiver);
		} catch (IllegalArgumentException e) {
			Logger.logDebug(TAG
					+ " AsyncGenerator Killprocess :: unregisterReceiver IllegalArgumentException>>>>>>>>>>>>>>>>>>"
					+ e.getMessage());
		} catch (Exception e) {
			Logger.logDebug(TAG
					+ " AsyncGenerator Killprocess :: unregisterReceiver Exception>>>>>>>>>>>>>>>>>>"
					+ e.getMessage());
		}
	}

	@SuppressLint("NewApi")
	protected synchronized void processQueue() {
		// The check and the start run under the instance lock, and execute marks the task RUNNING
		// before returning, so two enqueues from different threads cannot both start a task.
		if (!paused) {
			if (generatorTask != null
					&& generatorTask.getStatus() == AsyncTask.Status.RUNNING)
				Logger.logDebug(TAG + " processQueue :: starts returns ");
			else {
				generatorTask = new PageListController(context);
				if (generatorTask != null && generatorTask.getStatus() != AsyncTask.Status.RUNNING) {
					Logger.logDebug(TAG + " processQueue :: AsyncTask.Status.NOT RUNNING ");
					// From Honeycomb on, plain execute runs tasks one at a time on a shared serial
					// executor, so the thread pool lets this task run alongside other AsyncTasks.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						Logger.logDebug(TAG + " processQueue :: call executeOnExecutor ");
						generatorTask.executeOnExecutor(
								AsyncTask.THREAD_POOL_EXECUTOR,
								new List[] { pageQueue });
					} else {
						Logger.logDebug(TAG + " processQueue :: call execute ");
						generatorTask.execute(pageQueue);
					}
				}
			}
		}
	}
	
	@SuppressLint("NewApi")
	protected synchronized void retryProcessQueue() {
		Logger.logDebugTag(TAG, "  bestfitgenerator retryProcessQueue starts ");
		// Restarts only when pages remain and an earlier task exists that is no longer running;
		// after a pause or kill generatorTask is null, so this does nothing until processQueue
		// runs.
		if(getInstance().getPageQueue() != null
				&& getInstance().getPageQueue().size() > 0) {
			if (generatorTask != null
					&& generatorTask.getStatus() != AsyncTask.Status.RUNNING) {
				generatorTask = new PageListController(context);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					generatorTask.executeOnExecutor(
							AsyncTask.THREAD_POOL_EXECUTOR,
							new List[] { pageQueue });
				} else {
					generatorTask.execute(pageQueue);
				}
			}
		}
	}
}
