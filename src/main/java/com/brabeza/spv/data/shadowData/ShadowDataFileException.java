package com.brabeza.spv.data.shadowData;

/**
 * The annotation file could not be written.
 */
public class ShadowDataFileException extends Exception {

    /**
     * For an I/O failure the message is the cause's message.
     */
    public ShadowDataFileException(String message) {
        super(message);
    }
}
