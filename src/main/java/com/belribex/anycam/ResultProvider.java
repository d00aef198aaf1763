package com.belribex.anycam;

public interface ResultProvider {
    /**
     * Gets the result.
     */
    Result getResult();
}
