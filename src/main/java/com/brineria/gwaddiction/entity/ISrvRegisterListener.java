/*
 * Real-name registration callback: the parsed response, or a failure message.
 */
package com.brineria.gwaddiction.entity;

public interface ISrvRegisterListener {
    void onResponse(RegisterResponseData registerResponseData);

    void onFail(String msg);
}
