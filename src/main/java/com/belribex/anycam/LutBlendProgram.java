/*
 * Wraps an OpenGL ES 2.0 shader program that combines a LUT lookup and an image blend in one pass
 * over the input texture. The input, LUT and blend textures go to units 0, 1 and 2. The two
 * intensities, the blend mode index and two on/off flags are uploaded as uniforms on each draw.
 * Callers fill the public fields and call setBlendMode before draw; the constructor and release
 * need a current GL context. After release, draw throws IllegalStateException.
 */
package com.belribex.anycam;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

/**
 * LUT和BLEND合并
 */

public final class LutBlendProgram {
    private final int         program;
    private final int         positionAttribute;
    private final int         textureCoordAttribute;

    private final int         inputTextureUniform;
    private final int         inputTexture2Uniform;
    private final int         inputTexture3Uniform;
    private final int         lutIntensityUniform;
    private final int         blendIntensityUniform;
    private final int         blendModeUniform;
    private final int         lutEnabledUniform;
    private final int         blendEnabledUniform;

    private boolean     released;

    /**
     * Read by draw on each call, so a change takes effect on the next draw without rebuilding the
     * program.
     */
    public float        lutIntensity = 0f;
    public float        blendIntensity = 0f;
    public int          lutTexture;
    public int          blendTexture;

    /**
     * Sent to the shader as 1 or 0 through glUniform1i.
     */
    public boolean      lutEnabled;
    public boolean      blendEnabled;

    /**
     * Stays 0 until setBlendMode picks a known mode; uploaded as the blendMode integer uniform.
     */
    private int         blendModeIndex;

    private final int   textureTarget = GLES20.GL_TEXTURE_2D;

    /**
     * Maps the mode name to the shader's integer: "screen" gives 1, "normal" 2 and "overlay" 3.
     * Matching is exact and case sensitive, so "Screen", null or any other string gives 0. Calling
     * equals on the literal keeps a null argument from throwing.
     */
    public final void setBlendMode(String blendMode){
        if ("screen".equals(blendMode)){
            blendModeIndex = 1;
        }
        else if ("normal".equals(blendMode)){
            blendModeIndex = 2;
        }
        else if ("overlay".equals(blendMode)){
            blendModeIndex = 3;
        }
        else {
            blendModeIndex = 0;
        }
    }

    public LutBlendProgram(String vertexShaderCode,String fragmentShaderCode) {
        program = GlUtil.createProgram(vertexShaderCode, fragmentShaderCode);
        positionAttribute = GLES20.glGetAttribLocation(program, "a_Position");
        textureCoordAttribute = GLES20.glGetAttribLocation(program, "a_TextureCoordinates");
        inputTextureUniform = GLES20.glGetUniformLocation(program, "inputImageTexture");
        inputTexture2Uniform = GLES20.glGetUniformLocation(program, "inputImageTexture2");
        lutIntensityUniform = GLES20.glGetUniformLocation(program, "lutIntensity");
        lutEnabledUniform = GLES20.glGetUniformLocation(program, "lutEnabled");
        inputTexture3Uniform = GLES20.glGetUniformLocation(program, "inputImageTexture3");
        blendModeUniform = GLES20.glGetUniformLocation(program, "blendMode");
        blendIntensityUniform = GLES20.glGetUniformLocation(program, "blendIntensity");
        blendEnabledUniform = GLES20.glGetUniformLocation(program, "blendEnabled");
    }

    /**
     * Draws one quad from four triangle-strip vertices, given as two floats each. Returns
     * outputTexture when an offscreen target is used and textureId otherwise.
     */
    public final int draw(int textureId, FloatBuffer positionVertexData, FloatBuffer textureVertexData, int viewportWidth, int viewportHeight, int outputTexture, int outputFrameBuffer, ByteBuffer byteBuffer) {
        if(released)
            throw new IllegalStateException("GL program has been released.");
        if (positionVertexData == null) {
            throw new IllegalArgumentException("GL program position vertex buffer can not be null.");
        } else if (textureVertexData == null) {
            throw new IllegalArgumentException("GL program texture vertex buffer can not be null.");
        } else {
            // Offscreen output needs both ids set; for example, an outputFrameBuffer of -1 means
            // the quad goes to the framebuffer already bound.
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

            // Bind LUT image to texture1 of shader
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            GLES20.glBindTexture(textureTarget, lutTexture);
            GLES20.glUniform1i(inputTexture2Uniform, 1);

            // Bind BlendImage to texture2 of shader
            GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
            // Only unit 0 is unbound afterward, so lutTexture and blendTexture stay bound on units
            // 1 and 2 after the call.
            GLES20.glBindTexture(textureTarget, blendTexture);
            GLES20.glUniform1i(inputTexture3Uniform, 2);


            GLES20.glUniform1f(lutIntensityUniform, lutIntensity);
            GLES20.glUniform1f(blendIntensityUniform, blendIntensity);
            GLES20.glUniform1i(blendModeUniform, blendModeIndex);
            // Flags and intensities are uploaded independently: a stage whose flag is false still
            // has its intensity and texture sent.
            GLES20.glUniform1i(lutEnabledUniform, lutEnabled ? 1:0 );
            GLES20.glUniform1i(blendEnabledUniform, blendEnabled ? 1:0 );

            if (needOutput) {
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, outputFrameBuffer);
                GlUtil.checkGlError("glBindFramebuffer");
            }

            // A zero or negative size leaves the viewport as earlier code set it.
            if (viewportWidth > 0 && viewportHeight > 0) {
                GLES20.glViewport(0,  0,  viewportWidth, viewportHeight);
            }

            // Draw the plane
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
            GlUtil.checkGlError("glDrawArrays");

            // Runs while the output framebuffer is still bound, with the same viewport size and
            // the caller's buffer.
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

    /**
     * Sets the released flag first so that later draw calls throw, then deletes the program; the
     * context that created the program must be current.
     */
    public final void release(){
        released = true;
        GlUtil.deleteProgram(program);
    }
}
