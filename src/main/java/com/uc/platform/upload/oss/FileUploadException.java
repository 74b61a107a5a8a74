/*
 * Exception that carries a numeric code with its message; upload requests copy that code into
 * their failure reports.
 */
package com.uc.platform.upload.oss;

/**
 * A refusal of the upload server: its non-zero code and message.
 */
public final class FileUploadException extends Exception {
    public final int code;

    public FileUploadException(int code, String message) {
        super(message);
        this.code = code;
    }
}
