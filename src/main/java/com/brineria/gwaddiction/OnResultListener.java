/*
 * One-method callback taking an int result code and a message text.
 */
package com.brineria.gwaddiction;

public interface OnResultListener {
    void onResult(int code, String message);
}
