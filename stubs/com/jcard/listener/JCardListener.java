package com.jcard.listener;

import com.jcard.vo.JCardResultVo;

/**
 * Stand-in for the JCard SDK's payment listener.
 */
public interface JCardListener {
    void onSuccess(JCardResultVo result);

    void onError(JCardResultVo result);

    void onCancel();

    void onConnTimeout();

    void onError(String errorCode);
}
