/*
 * Callback that reports the anti-addiction result: whether the player is an adult.
 */
package com.veldezo.listener;

/**
 *		----防沉迷回调---
 */
public interface OnPreventAddictionListener {
	void onResult(boolean isAdult);
}
