/*
 * Holds five sticker slots, numbered 0 to 4, for one shader program. The constructor compiles the
 * program and looks up each slot's texture, enabled, size, center, opacity and blend mode
 * uniforms, while plain fields keep each slot's current values for a renderer to upload.
 * setStickerEnabled stores a slot's flag as 1 or 0, parseBlendMode turns a blend name into the
 * shader's integer index, and hasStickers tells whether any slot is on.
 */
package com.belribex.anycam;

import android.opengl.GLES20;

public final class StickerProgram {
    /**
     * 贴纸图像着色器程序
     */

    int  textureId0, textureId1, textureId2, textureId3, textureId4;
    /**
     * Enabled flags are ints holding 1 or 0, the form setStickerEnabled writes and hasStickers
     * compares against; they default to 0, so no slot is on until it is enabled.
     */
    int  stickerEnabled0, stickerEnabled1, stickerEnabled2, stickerEnabled3, stickerEnabled4;
    /**
     * Each size and center array is given two floats in the constructor, one per axis, and starts
     * as zeros.
     */
    float[] stickerSize0, stickerCenter0;
    float[] stickerSize1, stickerCenter1;
    float[] stickerSize2, stickerCenter2;
    float[] stickerSize3, stickerCenter3;
    float[] stickerSize4, stickerCenter4;
    /**
     * Opacities and blend modes default to 0; blend mode 0 is also what parseBlendMode returns for
     * any name it does not recognise.
     */
    float    opacity0, opacity1, opacity2, opacity3, opacity4;
    int blendMode0, blendMode1, blendMode2, blendMode3, blendMode4;

    final int   program;
    final int   positionAttribute;
    final int   textureCoordAttribute;

    /**
     * One sampler for the base image plus one per sticker slot; a name absent from the compiled
     * shader yields -1 from glGetUniformLocation.
     */
    final int   inputTextureUniform;
    final int   inputTexture0Uniform;
    final int   inputTexture1Uniform;
    final int   inputTexture2Uniform;
    final int   inputTexture3Uniform;
    final int   inputTexture4Uniform;

    /**
     * Slot 0's uniform locations; each slot below has the same five, in the same order as the
     * value fields above.
     */
    final int   stickerEnabledUniform0;
    final int   stickerSizeUniform0;
    final int   stickerCenterUniform0;
    final int   stickerOpacityUniform0;
    final int   stickerBlendModeUniform0;


    final int   stickerEnabledUniform1;
    final int   stickerSizeUniform1;
    final int   stickerCenterUniform1;
    final int   stickerOpacityUniform1;
    final int   stickerBlendModeUniform1;


    final int   stickerEnabledUniform2;
    final int   stickerSizeUniform2;
    final int   stickerCenterUniform2;
    final int   stickerOpacityUniform2;
    final int   stickerBlendModeUniform2;


    final int   stickerEnabledUniform3;
    final int   stickerSizeUniform3;
    final int   stickerCenterUniform3;
    final int   stickerOpacityUniform3;
    final int   stickerBlendModeUniform3;


    final int   stickerEnabledUniform4;
    final int   stickerSizeUniform4;
    final int   stickerCenterUniform4;
    final int   stickerOpacityUniform4;
    final int   stickerBlendModeUniform4;


    /**
     * Only GL_TEXTURE_2D is used, so the base image and every sticker texture are bound as 2D
     * textures.
     */
    final int   textureTarget = GLES20.GL_TEXTURE_2D;
    boolean     released;

    public StickerProgram(String vertexShaderCode,String fragmentShaderCode) {
        // Arrays are created first, so every slot's size and center are non-null two-element
        // arrays as soon as the object exists.
        stickerSize0 = new float[2];
        stickerCenter0 = new float[2];

        stickerSize1 = new float[2];
        stickerCenter1 = new float[2];

        stickerSize2 = new float[2];
        stickerCenter2 = new float[2];

        stickerSize3 = new float[2];
        stickerCenter3 = new float[2];

        stickerSize4 = new float[2];
        stickerCenter4 = new float[2];

        // Every attribute and uniform lookup below queries this one program, so it has to be
        // created before them.
        program = GlUtil.createProgram(vertexShaderCode, fragmentShaderCode);
        positionAttribute = GLES20.glGetAttribLocation(program, "a_Position");
        textureCoordAttribute = GLES20.glGetAttribLocation(program, "a_TextureCoordinates");

        inputTextureUniform = GLES20.glGetUniformLocation(program, "inputImageTexture");
        inputTexture0Uniform = GLES20.glGetUniformLocation(program, "inputTexture0");
        inputTexture1Uniform = GLES20.glGetUniformLocation(program, "inputTexture1");
        inputTexture2Uniform = GLES20.glGetUniformLocation(program, "inputTexture2");
        inputTexture3Uniform = GLES20.glGetUniformLocation(program, "inputTexture3");
        inputTexture4Uniform = GLES20.glGetUniformLocation(program, "inputTexture4");


        stickerEnabledUniform0 = GLES20.glGetUniformLocation(program, "stickerEnabled0");
        stickerSizeUniform0 = GLES20.glGetUniformLocation(program, "stickerSize0");
        stickerCenterUniform0 = GLES20.glGetUniformLocation(program, "stickerCenter0");
        stickerOpacityUniform0 = GLES20.glGetUniformLocation(program, "stickerOpacity0");
        stickerBlendModeUniform0 = GLES20.glGetUniformLocation(program, "stickerBlendMode0");

        stickerEnabledUniform1 = GLES20.glGetUniformLocation(program, "stickerEnabled1");
        stickerSizeUniform1 = GLES20.glGetUniformLocation(program, "stickerSize1");
        stickerCenterUniform1 = GLES20.glGetUniformLocation(program, "stickerCenter1");
        stickerOpacityUniform1 = GLES20.glGetUniformLocation(program, "stickerOpacity1");
        stickerBlendModeUniform1 = GLES20.glGetUniformLocation(program, "stickerBlendMode1");

        stickerEnabledUniform2 = GLES20.glGetUniformLocation(program, "stickerEnabled2");
        stickerSizeUniform2 = GLES20.glGetUniformLocation(program, "stickerSize2");
        stickerCenterUniform2 = GLES20.glGetUniformLocation(program, "stickerCenter2");
        stickerOpacityUniform2 = GLES20.glGetUniformLocation(program, "stickerOpacity2");
        stickerBlendModeUniform2 = GLES20.glGetUniformLocation(program, "stickerBlendMode2");

        stickerEnabledUniform3 = GLES20.glGetUniformLocation(program, "stickerEnabled3");
        stickerSizeUniform3 = GLES20.glGetUniformLocation(program, "stickerSize3");
        stickerCenterUniform3= GLES20.glGetUniformLocation(program, "stickerCenter3");
        stickerOpacityUniform3 = GLES20.glGetUniformLocation(program, "stickerOpacity3");
        stickerBlendModeUniform3 = GLES20.glGetUniformLocation(program, "stickerBlendMode3");

        stickerEnabledUniform4 = GLES20.glGetUniformLocation(program, "stickerEnabled4");
        stickerSizeUniform4 = GLES20.glGetUniformLocation(program, "stickerSize4");
        stickerCenterUniform4 = GLES20.glGetUniformLocation(program, "stickerCenter4");
        stickerOpacityUniform4 = GLES20.glGetUniformLocation(program, "stickerOpacity4");
        stickerBlendModeUniform4 = GLES20.glGetUniformLocation(program, "stickerBlendMode4");
    }

    /**
     * Slot indices outside 0 to 4 match no case and leave every flag unchanged; for example
     * setStickerEnabled(true, 5) does nothing.
     */
    public final void setStickerEnabled(boolean enabled, int n){
        switch (n){
            case 0:
                stickerEnabled0 = enabled ? 1: 0;
                break;
            case 1:
                stickerEnabled1 = enabled ? 1: 0;
                break;
            case 2:
                stickerEnabled2 = enabled ? 1: 0;
                break;
            case 3:
                stickerEnabled3 = enabled ? 1: 0;
                break;
            case 4:
                stickerEnabled4 = enabled ? 1: 0;
                break;
        }
    }

    // Maps a blend mode name to the index used by the shader; unknown names map to 0
    static int parseBlendMode(String strBlendMode){
        // The literal is the receiver of equals, so a null name falls through to 0 without a
        // NullPointerException; matching is case-sensitive, so "Multiply" also gives 0.
        if ("darken".equals(strBlendMode)) {
            return 1;
        }
        else if ("multiply".equals(strBlendMode)) {
            return 2;
        }
        else if ("colorburn".equals(strBlendMode)) {
            return 3;
        }
        else if ("linearburn".equals(strBlendMode)) {
            return 4;
        }
        else if ("lighten".equals(strBlendMode)) {
            return 5;
        }
        else if ("screen".equals(strBlendMode)) {
            return 6;
        }
        else if ("colordodge".equals(strBlendMode)) {
            return 7;
        }
        else if ("lineardodge".equals(strBlendMode)) {
            return 8;
        }
        else if ("overlay".equals(strBlendMode)) {
            return 9;
        }
        else {
            // 0 doubles as the index for no recognised blend mode, the same value the blend mode
            // fields hold by default.
            return 0;
        }
    }

    public final boolean hasStickers(){
        // Checks each slot for exactly 1; since setStickerEnabled only writes 1 or 0, enabling
        // only slot 3 is enough to make this true, and disabling all five makes it false.
        return(stickerEnabled0 ==1 || stickerEnabled1 ==1 || stickerEnabled2 ==1 ||
                stickerEnabled3 ==1 || stickerEnabled4 ==1);
    }

}
