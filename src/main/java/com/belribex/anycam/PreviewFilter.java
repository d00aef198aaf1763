/*
 * Wraps a pass-through GL shader program that copies a source texture onto a four-vertex quad,
 * optionally rendering into a framebuffer. The constructor picks the sampler and texture target
 * from the writeback flag, builds the program through GlUtil and looks up attribute and uniform
 * locations. Each draw binds state, draws, hands the result to GlUtil.readPixels and unbinds
 * everything again; release deletes the program, after which draw throws.
 */
package com.belribex.anycam;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

public final class PreviewFilter {
    private final int textureTarget;
    private final int program;
    private final int aPositionLocation;
    private final int aTextureCoordinatesLocation;
    private final int uTextureLocation;
    private final int uMatrixLocation;
    private final int uTextureMatrixLocation;
    private boolean released;

    public PreviewFilter(boolean writeback) {
        String vertexSource =
            "attribute vec4 a_Position;\n" +
            "attribute vec4 a_TextureCoordinates;\n" +
            "varying vec2 v_TextureCoordinates;\n" +
            "void main() {\n" +
            "    v_TextureCoordinates = a_TextureCoordinates.xy;\n" +
            "    gl_Position = a_Position;\n" +
            "}";
        // writeback selects an ordinary sampler2D; otherwise the shader uses samplerExternalOES,
        // which needs the extension directive at the top of the source.
        String fragmentSource = writeback
            ? "precision mediump float;\n" +
              "varying vec2 v_TextureCoordinates;\n" +
              "uniform sampler2D uTexture;\n" +
              "void main() {\n" +
              "    gl_FragColor = texture2D(uTexture, v_TextureCoordinates);\n" +
              "}"
            : "#extension GL_OES_EGL_image_external : require\n" +
              "precision mediump float;\n" +
              "varying vec2 v_TextureCoordinates;\n" +
              "uniform samplerExternalOES uTexture;\n" +
              "void main() {\n" +
              "    gl_FragColor = texture2D(uTexture, v_TextureCoordinates);\n" +
              "}";
        // Must match the sampler type chosen above, since draw binds sourceTexId to this target on
        // texture unit 0.
        if (writeback) {
            textureTarget = GLES20.GL_TEXTURE_2D;
        } else {
            textureTarget = GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
        }

        program = GlUtil.createProgram(vertexSource, fragmentSource);

        aPositionLocation = GLES20.glGetAttribLocation(program, "a_Position");
        aTextureCoordinatesLocation = GLES20.glGetAttribLocation(program, "a_TextureCoordinates");
        uTextureLocation = GLES20.glGetUniformLocation(program, "uTexture");
        // Neither shader declares a matrix uniform, so both locations are fixed at -1 and draw
        // ignores the matrix and texMatrix arguments.
        uMatrixLocation = -1;
        uTextureMatrixLocation = -1;
    }

    public final int draw(int sourceTexId, FloatBuffer positionVertexBuffer, FloatBuffer textureVertexBuffer, int width, int height, int targetTexId, int framebuffer, ByteBuffer outPixels, float[] matrix, float[] texMatrix) {
        if (released) {
            throw new IllegalStateException("GL program has been released.");
        }
        if (null == positionVertexBuffer) {
            throw new IllegalArgumentException("GL program position vertex buffer can not be null.");
        }
        if (null == textureVertexBuffer) {
            throw new IllegalArgumentException("GL program texture vertex buffer can not be null.");
        }
        // Both ids must be set; for example, targetTexId 5 with framebuffer -1 draws into whatever
        // framebuffer is already bound and returns sourceTexId.
        boolean useFramebuffer = (targetTexId != -1 && framebuffer != -1);
        GlUtil.checkGlError("draw(" + sourceTexId + ")");
        GLES20.glUseProgram(program);
        GlUtil.checkGlError("glUseProgram(" + program + ")");

        if (uMatrixLocation != -1 && null != matrix) {
            GLES20.glUniformMatrix4fv(uMatrixLocation, 1, false, matrix, 0);
        }
        if (uTextureMatrixLocation != -1 && null != texMatrix) {
            GLES20.glUniformMatrix4fv(uTextureMatrixLocation, 1, false, texMatrix, 0);
        }

        ((Buffer) positionVertexBuffer).position(0);
        // Each vertex takes two tightly packed floats (stride 0), and four vertices are drawn as a
        // triangle strip, so each buffer needs at least 8 floats from position 0, which is why it
        // is rewound first.
        GLES20.glVertexAttribPointer(aPositionLocation, 2, GLES20.GL_FLOAT, false, 0, positionVertexBuffer);
        GLES20.glEnableVertexAttribArray(aPositionLocation);

        ((Buffer) textureVertexBuffer).position(0);
        GLES20.glVertexAttribPointer(aTextureCoordinatesLocation, 2, GLES20.GL_FLOAT, false, 0, textureVertexBuffer);
        GLES20.glEnableVertexAttribArray(aTextureCoordinatesLocation);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(textureTarget, sourceTexId);
        // Sampler value 0 matches texture unit GL_TEXTURE0 activated above.
        GLES20.glUniform1i(uTextureLocation, 0);
        if (useFramebuffer) {
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer);
            GlUtil.checkGlError("glBindFramebuffer");
        }
        // A zero or negative size leaves the current viewport unchanged.
        if (width > 0 && height > 0) {
            GLES20.glViewport(0, 0, width, height);
        }
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GlUtil.checkGlError("glDrawArrays");
        // Called while the target framebuffer is still bound, before the unbinding below.
        GlUtil.readPixels(width, height, outPixels);

        // Attribute arrays, texture, framebuffer and program are reset so later GL work in the
        // same context does not inherit this draw's state.
        GLES20.glDisableVertexAttribArray(aPositionLocation);
        GLES20.glDisableVertexAttribArray(aTextureCoordinatesLocation);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(textureTarget, 0);
        if (useFramebuffer) {
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        }
        GLES20.glUseProgram(0);
        return useFramebuffer ? targetTexId : sourceTexId;
    }

    public final void release() {
        // Set before deletion so any later draw fails fast with IllegalStateException instead of
        // using a deleted program.
        released = true;
        GlUtil.deleteProgram(program);
    }

}
