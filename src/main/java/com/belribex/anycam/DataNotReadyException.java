/*
 * Checked exception whose fixed message says server data has not arrived.
 */
package com.belribex.anycam;

final class DataNotReadyException extends Exception {

    DataNotReadyException() {
        super("Data was not received from server yet.");
    }

}
