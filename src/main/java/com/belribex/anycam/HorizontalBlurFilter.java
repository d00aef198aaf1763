/*
 * Wraps a GLES 2.0 shader program that samples one 2D texture and draws a four-vertex triangle
 * strip, passing in a resolution uniform that callers set beforehand with setResolution. draw
 * renders either into the currently bound framebuffer or into a given framebuffer object.
 * Afterwards it resets the texture and program bindings, and the framebuffer if it bound one.
 * Every call needs a current GL context on the calling thread.
 */
package com.belribex.anycam;

import android.opengl.GLES20;

import java.nio.FloatBuffer;

public final class HorizontalBlurFilter {
    /**
     * 3553 is GL_TEXTURE_2D.
     */
    private final int textureTarget = 3553;
    private final int program;
    private final int positionLocation;
    private final int texCoordLocation;
    private final int textureLocation;
    private final int resolutionLocation;
    private float[] resolution = new float[2];
    private boolean released;

    /**
     * Compiles and links the program, then looks up attribute and uniform locations by the names
     * the shaders must declare; a name that the shaders lack gives location -1.
     */
    public HorizontalBlurFilter(String vertShader, String fragShader) {
        this.program = GlUtil.createProgram(vertShader, fragShader);
        this.positionLocation = GLES20.glGetAttribLocation(this.program, "a_Position");
        this.texCoordLocation = GLES20.glGetAttribLocation(this.program, "a_TextureCoordinates");
        this.textureLocation = GLES20.glGetUniformLocation(this.program, "inputImageTexture");
        this.resolutionLocation = GLES20.glGetUniformLocation(this.program, "resolution");
    }

    public final void setResolution(float width, float height) {
        this.resolution[0] = width;
        this.resolution[1] = height;
    }

    /**
     * Returns the texture that holds the result. If neither dstTexId nor dstTexFbo is -1, output
     * goes to that framebuffer and dstTexId is returned; otherwise it draws into whatever
     * framebuffer is bound and returns srcTexId. Each buffer holds two floats per vertex for four
     * vertices.
     */
    public final int draw(int srcTexId, FloatBuffer srcVtxData, FloatBuffer srcCoordData, int width, int height, int dstTexId, int dstTexFbo) {
        if (this.released) {
            throw new IllegalStateException("GL program has been released.");
        }

        if (srcVtxData == null) {
            throw new IllegalArgumentException("GL program position vertex buffer can not be null.");
        }

        if (srcCoordData == null) {
            throw new IllegalArgumentException("GL program texture vertex buffer can not be null.");
        }

        int outFBO = ((dstTexId != -1) && (dstTexFbo != -1) ? 1 : 0);

        GlUtil.checkGlError("draw(" + srcTexId + ")");

        GLES20.glUseProgram(this.program);
        GlUtil.checkGlError("glUseProgram(" + this.program + ")");

        srcVtxData.position(0);
        // 5126 is GL_FLOAT; the buffer is rewound first because GL reads from its current
        // position.
        GLES20.glVertexAttribPointer(this.positionLocation, 2, 5126, false, 0, srcVtxData);
        GLES20.glEnableVertexAttribArray(this.positionLocation);

        srcCoordData.position(0);
        GLES20.glVertexAttribPointer(this.texCoordLocation, 2, 5126, false, 0, srcCoordData);
        GLES20.glEnableVertexAttribArray(this.texCoordLocation);

        // 33984 is GL_TEXTURE0, matching the sampler unit 0 set below.
        GLES20.glActiveTexture(33984);
        GLES20.glBindTexture(this.textureTarget, srcTexId);
        GLES20.glUniform1i(this.textureLocation, 0);

        GLES20.glUniform2fv(this.resolutionLocation, 1, this.resolution, 0);
        if (outFBO != 0) {
            // 36160 is GL_FRAMEBUFFER.
            GLES20.glBindFramebuffer(36160, dstTexFbo);
            GlUtil.checkGlError("glBindFramebuffer");
        }

        // A zero or negative size leaves the current viewport unchanged.
        if ((width > 0) && (height > 0)) {
            GLES20.glViewport(0, 0, width, height);
        }
        // Mode 5 is GL_TRIANGLE_STRIP, so four vertices cover one quad.
        GLES20.glDrawArrays(5, 0, 4);
        GlUtil.checkGlError("glDrawArrays");

        GlUtil.readPixels(width, height, null);

        GLES20.glDisableVertexAttribArray(this.positionLocation);
        GLES20.glDisableVertexAttribArray(this.texCoordLocation);
        GLES20.glActiveTexture(33984);
        GLES20.glBindTexture(this.textureTarget, 0);

        if (outFBO != 0) {
            GLES20.glBindFramebuffer(36160, 0);
        }

        GLES20.glUseProgram(0);

        return outFBO == 0 ? srcTexId : dstTexId;
    }
}
