/*
 * Stand-in for the Egame billing SDK: the listener of its exit dialog.
 */
package cn.egame.terminal.paysdk;

public interface EgameExitListener {
	void cancel();

	void exit();
}
