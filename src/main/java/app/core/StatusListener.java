/*
 * Callback through which account requests report an operation code and a status code.
 */
package app.core;

public interface StatusListener {
	void notifyStatus(int operation, int status);
}
