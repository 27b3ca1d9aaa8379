// Stand-in for Google Mobile Ads' worker launcher: starts a named worker thread.
package app.launch;

public interface WorkerStarter {
   boolean startWorker(String workerName);
}
