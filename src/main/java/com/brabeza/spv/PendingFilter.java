package com.brabeza.spv;

/**
 * A filter waiting to be applied.
 */
public class PendingFilter {
}
