package com.belribex.anycam;

public interface ImageSource {
    String getSourceName();

    int getWidth();

    int getHeight();

    int getStartIndex();

    int getFrameCount();

    Frame getFrame(int index);
}
