/*
 * A rule that runs as a task, configured with a scheduled executor and started and stopped on
 * demand.
 */
package almerix.model;

import java.util.concurrent.ScheduledExecutorService;

public interface IRunnaleFilterRule extends Runnable{

	public void setExecutor(ScheduledExecutorService executor);

	public void stop();

	public void start();
}
