package com.brabeza.app;

/**
 * A table model whose rows are grouped under header rows.
 */
interface RowSource {
}
