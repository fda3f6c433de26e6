/*
 * Callback pair for the game's answer to an exit prompt: confirmed or cancelled.
 */
package com.veldezo.entity;

public interface ExitCallback {
	/** cp已经获取确认退出 **/
	void onExit();

	/** cp已经取消退出 **/
	void onCancel();
}
