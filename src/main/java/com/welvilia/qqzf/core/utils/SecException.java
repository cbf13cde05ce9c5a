/*
 * Unchecked exception used by EncryptUtils to report key and cipher failures, with a message, a
 * cause, or both.
 */
package com.welvilia.qqzf.core.utils;

//辅助类
public class SecException extends RuntimeException {
    public SecException(String msg){
        super(msg);
    }

    public SecException(Throwable error) {
        super(error);
    }

    public SecException(String msg,Throwable error){
        super(msg, error);
    }
}
