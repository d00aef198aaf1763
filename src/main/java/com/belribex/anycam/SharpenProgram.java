/*
 * Compiles a sharpen shader program and caches the locations of its position and
 * texture-coordinate attributes and its input texture, intensity and image width and height factor
 * uniforms, beside the intensity and image size values that other code uploads.
 */
package com.belribex.anycam;

import android.opengl.GLES20;

public final class SharpenProgram {
	public SharpenProgram(String vertexShaderCode, String fragmentShaderCode) {
		this.program = GlUtil.createProgram(vertexShaderCode, fragmentShaderCode);
		this.positionAttribute = GLES20.glGetAttribLocation(this.program, "position");
		this.textureCoordAttribute = GLES20.glGetAttribLocation(this.program, "inputTextureCoordinate");
		this.inputTextureUniform = GLES20.glGetUniformLocation(this.program, "inputImageTexture");

		intensityUniform = GLES20.glGetUniformLocation(this.program, "intensity");
		imageWidthFactorUniform = GLES20.glGetUniformLocation(this.program, "imageWidthFactor");
		imageHeightFactorUniform = GLES20.glGetUniformLocation(this.program, "imageHeightFactor");
	}

	boolean released;
	private float defaultIntensity = 0f;
	/**
	 * Starts equal to defaultIntensity, so isDefaultIntensity stays true until intensity is
	 * assigned another value.
	 */
	float intensity = defaultIntensity;
	final int program;
	final int positionAttribute;
	final int textureCoordAttribute;
	final int inputTextureUniform;
	final int intensityUniform;
	int imageWidthFactorUniform;
	int imageHeightFactorUniform;
	final int textureTarget = GLES20.GL_TEXTURE_2D;
	/**
	 * Not set in this class; both stay 0 until other code assigns them.
	 */
	int imageWidth;
	int imageHeight;

	public final boolean isDefaultIntensity(){
		// Exact float comparison with 0f, so even a tiny nonzero intensity counts as non-default.
		return (intensity == defaultIntensity);
	}
}
