package com.belribex.anycam;

/**
 * A sequence of animation frames.
 */
public interface ImageSource {
    String getSourceName();

    int getWidth();

    int getHeight();

    int getStartIndex();

    int getFrameCount();

    Frame getFrame(int index);
}
