/*
 * Wraps an OpenGL ES 2.0 shader program that renders one input texture with a single float
 * intensity uniform. The constructor compiles the shaders and looks up locations by name, so it
 * needs a current GL context. Callers then set intensity and call draw, which uploads the field's
 * value on every call. reset and isDefault let callers tell whether intensity differs from the
 * current default.
 */
package com.belribex.anycam;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

public final class IntensityProgram {
	private boolean released;
	/**
	 * Starts at 0 and becomes 1 after reset; isDefault compares against whichever value is
	 * current.
	 */
	private float defaultIntensity = 0.0F;
	public float intensity = defaultIntensity;
	private final int program;
	private final int positionAttribute;
	private final int textureCoordAttribute;
	private final int inputTextureUniform;
	private final int intensityUniform;
	private final int textureTarget = GLES20.GL_TEXTURE_2D;

	public IntensityProgram(String vertexShaderCode, String fragmentShaderCode) {
		this.program = GlUtil.createProgram(vertexShaderCode, fragmentShaderCode);
		this.positionAttribute = GLES20.glGetAttribLocation(this.program, "a_Position");
		this.textureCoordAttribute = GLES20.glGetAttribLocation(this.program, "a_TextureCoordinates");
		this.inputTextureUniform = GLES20.glGetUniformLocation(this.program, "inputImageTexture");

		this.intensityUniform = GLES20.glGetUniformLocation(this.program, "intensity");
	}

	/**
	 * Moves the default to 1 and sets intensity to it, so isDefault is true right afterward;
	 * before any reset, an intensity of 1 counts as non-default.
	 */
	public final void reset(){
		defaultIntensity = 1f;
		intensity = defaultIntensity;
	}

	public final boolean isDefault(){
		return intensity == defaultIntensity;
	}

	/**
	 * Draws one quad from four triangle-strip vertices with the input on unit 0. Returns
	 * outputTexture when rendering offscreen and textureId otherwise.
	 */
	public final int draw(int textureId, FloatBuffer positionVertexData, FloatBuffer textureVertexData, int viewportWidth, int viewportHeight, int outputTexture, int outputFrameBuffer, ByteBuffer byteBuffer) {
		if(this.released)
			throw new IllegalStateException("GL program has been released.");
		if (positionVertexData == null) {
			throw new IllegalArgumentException("GL program position vertex buffer can not be null.");
		} else if (textureVertexData == null) {
			throw new IllegalArgumentException("GL program texture vertex buffer can not be null.");
		} else {
			// Both ids must differ from -1; if either one is -1, the draw targets the framebuffer
			// that is already bound.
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
			GLES20.glBindTexture(textureTarget, textureId);
			GLES20.glUniform1i(inputTextureUniform, 0);

			GLES20.glUniform1f(intensityUniform, this.intensity);

			if (needOutput) {
				GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, outputFrameBuffer);
				GlUtil.checkGlError("glBindFramebuffer");
			}

			// With a zero or negative size, the viewport set by earlier code is kept.
			if (viewportWidth > 0 && viewportHeight > 0) {
				GLES20.glViewport(0, 0, viewportWidth, viewportHeight);
			}

			// Draw the plane
			GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
			GlUtil.checkGlError("glDrawArrays");

			// Runs before the framebuffer is unbound, so it operates with the output target still
			// bound.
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
