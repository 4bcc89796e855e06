/*
 * Unchecked exception whose constructors each pass straight to RuntimeException, so it can be
 * thrown without being declared; the four-argument form also controls suppression and whether the
 * stack trace is writable.
 */
package com.zenlenia.ai.exception;

// 自定义异常
public class LoginRequiredException extends RuntimeException {

    public LoginRequiredException() {
        super();
    }

    public LoginRequiredException(String message) {
        super(message);
    }

    public LoginRequiredException(String message, Throwable cause) {
        super(message, cause);
    }

    public LoginRequiredException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }

    public LoginRequiredException(Throwable cause) {
        super(cause);
    }
}
