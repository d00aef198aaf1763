/*
 * Compiles a shader program from the given vertex and fragment sources and caches its attribute
 * and uniform locations beside the current highlights and shadows values, which other code sets
 * and uploads before drawing.
 */
package com.belribex.anycam;

import android.opengl.GLES20;

public final class ShadowHighlightProgram {
	final int program;
	final int positionAttribute;
	final int textureCoordAttribute;
	final int inputTextureUniform;
	int highlightsUniform;
	int shadowsUniform;
	float highlights = 0F;
	float shadows = 1F;
	boolean enabled;
	boolean released;

	final int   textureTarget = GLES20.GL_TEXTURE_2D;

	public ShadowHighlightProgram(String vertexShaderCode,String fragmentShaderCode) {
		program = GlUtil.createProgram(vertexShaderCode, fragmentShaderCode);
		positionAttribute = GLES20.glGetAttribLocation(program, "a_Position");
		textureCoordAttribute = GLES20.glGetAttribLocation(program, "a_TextureCoordinates");
		inputTextureUniform = GLES20.glGetUniformLocation(program, "inputImageTexture");
		highlightsUniform = GLES20.glGetUniformLocation(program, "highlights");
		shadowsUniform = GLES20.glGetUniformLocation(program, "shadows");
	}

	public final boolean isDefault(){
		// Exact float comparison against the starting pair 0 and 1, so any change away from them
		// counts as non-default.
		return (highlights == 0f && shadows == 1f);
	}
}
