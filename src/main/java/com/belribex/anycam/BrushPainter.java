/*
 * Base for painters that draw, with or without a mask flag, and report a tag.
 */
package com.belribex.anycam;

public abstract class BrushPainter {
    public abstract void draw(boolean forMask);
    public abstract String getTag();
}
