// Stand-in for the server's scheduler: every task runs on the main thread at its tick of the clock
// (20 ticks a second); asynchronous tasks run on the next tick too.
package org.bukkit.craftbukkit.v1_12_R1;

import java.util.PriorityQueue;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public class CraftScheduler implements BukkitScheduler {

	private final PriorityQueue<Task> queue = new PriorityQueue<Task>();
	private long currentTick;
	private int nextId = 1;

	private class Task implements BukkitTask, Comparable<Task> {
		final int id = nextId++;
		final long due;
		final Runnable runnable;

		Task(long due, Runnable runnable) {
			this.due = due;
			this.runnable = runnable;
		}

		@Override
		public int getTaskId() {
			return id;
		}

		// A cancelled task leaves the queue and never runs.
		@Override
		public void cancel() {
			queue.remove(this);
		}

		@Override
		public int compareTo(Task other) {
			return due != other.due ? Long.compare(due, other.due) : Integer.compare(id, other.id);
		}
	}

	public long getCurrentTick() {
		return currentTick;
	}

	// Runs one tick: every task due by now, in the order they were due.
	public void tick() {
		currentTick++;
		while (!queue.isEmpty() && queue.peek().due <= currentTick) {
			Task task = queue.poll();
			try {
				task.runnable.run();
			} catch (Throwable e) {
				Logger.getLogger("Server").log(Level.WARNING, "Task #" + task.id + " generated an exception", e);
			}
		}
	}

	@Override
	public BukkitTask runTask(Plugin plugin, Runnable task) {
		return runTaskLater(plugin, task, 1);
	}

	@Override
	public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
		Task t = new Task(currentTick + Math.max(1, delay), task);
		queue.add(t);
		return t;
	}

	@Override
	public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
		return runTask(plugin, task);
	}

	@Override
	public int scheduleSyncDelayedTask(Plugin plugin, Runnable task) {
		return runTask(plugin, task).getTaskId();
	}
}
