/*
 * Login request callback: the parsed response data, or a failure message.
 */
package com.brineria.gwaddiction.entity;

public interface ISrvLoginListener {
    void onResponse(LoginResponseData loginResponseData);

    void onFail(String msg);
}
