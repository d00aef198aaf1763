/*
 * Wraps an OpenGL ES 2.0 shader program that renders an input texture together with a second
 * texture, passing a blur amount and a two-value resolution to the shader. The constructor
 * compiles the shaders and looks up attribute and uniform locations by name, so it must run on a
 * thread with a current GL context. Callers set blur, extraTexture and the resolution first, then
 * call draw, which reads those fields on every call.
 */
package com.belribex.anycam;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

public final class BlurProgram {
    private final int         program;
    private final int         positionAttribute;
    private final int         textureCoordAttribute;
    private final int         inputTextureUniform;
    private final int         originTextureUniform;
    private final int blurUniform;
    private final int resolutionUniform;
    /**
     * Two-element array sent as one vec2 uniform; setResolution writes width at index 0 and height
     * at index 1.
     */
    private float[]  resolution;


    private float defaultBlur = 0;
    public float blur = defaultBlur;
    public int extraTexture;
    private final int   textureTarget = GLES20.GL_TEXTURE_2D;

    private boolean     released;

    /**
     * True only while blur is exactly 0, the fixed default; any other value, such as 0.5, makes it
     * false.
     */
    public final boolean isDefaultBlur(){
        return blur == defaultBlur;
    }

    public final void setResolution(float width, float height){
        resolution[0] = width;
        resolution[1] = height;
    }

    public BlurProgram(String vertexShaderCode,String fragmentShaderCode) {
        resolution = new float[2];

        program = GlUtil.createProgram(vertexShaderCode, fragmentShaderCode);
        positionAttribute = GLES20.glGetAttribLocation(program, "a_Position");
        textureCoordAttribute = GLES20.glGetAttribLocation(program, "a_TextureCoordinates");
        inputTextureUniform = GLES20.glGetUniformLocation(program, "inputImageTexture");
        originTextureUniform = GLES20.glGetUniformLocation(program, "originInputImageTexture");
        blurUniform = GLES20.glGetUniformLocation(program, "blur");
        resolutionUniform = GLES20.glGetUniformLocation(program, "resolution");
    }

    /**
     * Draws one quad from four triangle-strip vertices, each given as two floats in both buffers.
     * Returns outputTexture when the quad went to an offscreen target, otherwise returns textureId
     * unchanged.
     */
    public final int draw(int textureId, FloatBuffer positionVertexData, FloatBuffer textureVertexData, int viewportWidth, int viewportHeight, int outputTexture, int outputFrameBuffer, ByteBuffer byteBuffer) {
        if(released)
            throw new IllegalStateException("GL program has been released.");
        if (positionVertexData == null) {
            throw new IllegalArgumentException("GL program position vertex buffer can not be null.");
        } else if (textureVertexData == null) {
            throw new IllegalArgumentException("GL program texture vertex buffer can not be null.");
        } else {
            // Offscreen output needs both ids: with outputTexture 5 but outputFrameBuffer -1, the
            // quad goes to whatever framebuffer is already bound and textureId is returned.
            boolean needOutput = (outputTexture != -1 && outputFrameBuffer != -1);
            GlUtil.checkGlError("draw(" + textureId + ")");
            GLES20.glUseProgram(program);
            GlUtil.checkGlError("glUseProgram(" + program + ")");

            // Bind plane vertex data to attribute
            positionVertexData.position(0);
            GLES20.glVertexAttribPointer(positionAttribute, 2, GLES20.GL_FLOAT,
                    false, 0, positionVertexData);
            GLES20.glEnableVertexAttribArray(positionAttribute);

            // Bind plane texture vertex data to attribute
            textureVertexData.position(0);
            GLES20.glVertexAttribPointer(textureCoordAttribute, 2,
                    GLES20.GL_FLOAT, false, 0, textureVertexData);
            GLES20.glEnableVertexAttribArray(textureCoordAttribute);

            // Bind input texture to texture0 of shader
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(textureTarget,  textureId);
            GLES20.glUniform1i(inputTextureUniform, 0);

            // Bind SourceImage to texture1 of shader
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            // Unit 1 carries extraTexture as the shader's original image; only unit 0 is unbound
            // at the end, so this binding stays in place after the call.
            GLES20.glBindTexture(textureTarget, extraTexture);
            GLES20.glUniform1i(originTextureUniform, 1);

            GLES20.glUniform1f(blurUniform, blur);
            GLES20.glUniform2fv(resolutionUniform, 1, resolution,0);

            if (needOutput) {
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, outputFrameBuffer);
                GlUtil.checkGlError("glBindFramebuffer");
            }

            // A zero or negative size keeps the viewport set by earlier code.
            if (viewportWidth > 0 && viewportHeight > 0) {
                GLES20.glViewport(0,  0,  viewportWidth, viewportHeight);
            }

            // Draw the plane
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
            GlUtil.checkGlError("glDrawArrays");

            // Called while outputFrameBuffer is still bound and before the cleanup below, with the
            // same viewport size and the caller's buffer.
            GlUtil.readPixels(viewportWidth, viewportHeight, byteBuffer);

            // Disable attributes, unbind texture, fbo and program
            GLES20.glDisableVertexAttribArray(positionAttribute);
            GLES20.glDisableVertexAttribArray(textureCoordAttribute);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(textureTarget, 0);
            if (needOutput) {
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            }
            GLES20.glUseProgram(0);

            return !needOutput ? textureId : outputTexture;
        }
    }
}
