/*
 * Unchecked exception carrying a business-rule failure message, an underlying cause, or both, so
 * callers need not declare it.
 */
package com.zenlenia.ai.exception;

/**
 * 业务异常
 */
public class BizException extends RuntimeException{

    public BizException(String message) {
        super(message);
    }

    public BizException(String message, Throwable cause) {
        super(message, cause);
    }

    public BizException(Throwable cause) {
        super(cause);
    }
}
