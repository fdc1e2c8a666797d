/*
 * Pay-limit check callback: the parsed response, or a failure message.
 */
package com.brineria.gwaddiction.entity;

public interface ISrvCheckPayListener {
    void onResponse(PayLimitResponseData payLimitResponseData);

    void onFail(String msg);
}
