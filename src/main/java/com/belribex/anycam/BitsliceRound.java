package com.belribex.anycam;

final class BitsliceRound implements BlockTransform {

    private CipherState state;

    private BitsliceRound(CipherState cipherState) {
        super();
        state = cipherState;
    }

    BitsliceRound(CipherState cipherState, byte ignored) {
        this(cipherState);
    }

    /**
     * Runs one pass of the bitsliced boolean network over the shared state words.
     * The block arrays are neither read nor written here.
     */
    @Override
    public final void transformBlock(byte[] src, byte[] dst) {
        state.w0 =
                state.w1 & state.w2;
        state.w3 =
                state.w2 & ~state.w1;
        state.w4 =
                state.w2 & ~state.w3;
        state.w5 =
                state.w1 | state.w2;
        state.w6 =
                state.w6 ^ state.w7;
        state.w8 =
                state.w6 ^ state.w8;
        state.w9 =
                state.w8 ^ state.w9;
        state.w9 =
                state.w9 & ~state.w10;
        state.w9 =
                state.w11 ^ state.w9;
        state.w12 =
                state.w9 ^ state.w12;
        state.w13 =
                state.w6 ^ state.w13;
        state.w14 =
                state.w13 ^ state.w14;
        state.w15 =
                state.w14 ^ state.w15;
        state.w16 =
                state.w15 ^ state.w16;
        state.w15 =
                state.w16 & ~state.w17;
        state.w18 =
                state.w19 & ~state.w18;
        state.w18 =
                state.w20 ^ state.w18;
        state.w20 =
                state.w21 & ~state.w19;
        state.w20 =
                state.w22 ^ state.w20;
        state.w20 =
                state.w23 & state.w20;
        state.w24 =
                state.w19 & ~state.w24;
        state.w24 =
                state.w25 ^ state.w24;
        state.w22 =
                state.w19 & state.w22;
        state.w22 =
                state.w26 ^ state.w22;
        state.w22 =
                state.w23 & state.w22;
        state.w27 =
                state.w19 & state.w27;
        state.w27 =
                state.w28 ^ state.w27;
        state.w22 =
                state.w27 ^ state.w22;
        state.w27 =
                state.w29 | state.w22;
        state.w22 =
                state.w29 & state.w22;
        state.w30 =
                state.w19 & ~state.w30;
        state.w30 =
                state.w31 ^ state.w30;
        state.w20 =
                state.w30 ^ state.w20;
        state.w30 =
                state.w19 & ~state.w32;
        state.w30 =
                state.w33 ^ state.w30;
        state.w30 =
                state.w23 & ~state.w30;
        state.w30 =
                state.w18 ^ state.w30;
        state.w18 =
                state.w30 & ~state.w29;
        state.w18 =
                state.w20 ^ state.w18;
        state.w34 =
                state.w18 ^ state.w34;
        state.w18 =
                state.w34 ^ state.w10;
        state.w35 =
                state.w18 ^ state.w35;
        state.w18 =
                state.w34 | state.w10;
        state.w33 =
                state.w36 & ~state.w18;
        state.w33 =
                state.w37 & ~state.w33;
        state.w33 =
                state.w38 ^ state.w33;
        state.w31 =
                state.w34 ^ state.w36;
        state.w28 =
                state.w10 & ~state.w34;
        state.w26 =
                state.w28 & ~state.w37;
        state.w26 =
                state.w39 & state.w26;
        state.w40 =
                state.w28 ^ state.w40;
        state.w25 =
                state.w36 & state.w28;
        state.w14 =
                state.w36 & ~state.w28;
        state.w41 =
                state.w14 ^ state.w41;
        state.w41 =
                state.w39 & ~state.w41;
        state.w41 =
                state.w33 ^ state.w41;
        state.w33 =
                state.w36 & state.w28;
        state.w28 =
                state.w36 & state.w28;
        state.w14 =
                state.w34 & state.w10;
        state.w33 =
                state.w14 ^ state.w33;
        state.w33 =
                state.w33 & ~state.w37;
        state.w13 =
                state.w36 & state.w14;
        state.w13 =
                state.w18 ^ state.w13;
        state.w13 =
                state.w37 | state.w13;
        state.w13 =
                state.w38 ^ state.w13;
        state.w14 =
                state.w36 & state.w14;
        state.w14 =
                state.w34 ^ state.w14;
        state.w14 =
                state.w37 | state.w14;
        state.w14 =
                state.w42 ^ state.w14;
        state.w14 =
                state.w39 & ~state.w14;
        state.w43 =
                state.w34 ^ state.w43;
        state.w42 =
                state.w43 & ~state.w37;
        state.w42 =
                state.w39 & state.w42;
        state.w38 =
                state.w43 & ~state.w37;
        state.w18 =
                state.w34 & ~state.w10;
        state.w6 =
                state.w10 | state.w18;
        state.w25 =
                state.w6 ^ state.w25;
        state.w38 =
                state.w25 ^ state.w38;
        state.w38 =
                state.w39 & state.w38;
        state.w38 =
                state.w13 ^ state.w38;
        state.w13 =
                state.w6 & ~state.w37;
        state.w13 =
                state.w31 ^ state.w13;
        state.w14 =
                state.w13 ^ state.w14;
        state.w44 =
                state.w6 ^ state.w44;
        state.w44 =
                state.w39 & ~state.w44;
        state.w44 =
                state.w40 ^ state.w44;
        state.w44 =
                state.w45 & ~state.w44;
        state.w6 =
                state.w36 & state.w6;
        state.w6 =
                state.w37 & state.w6;
        state.w6 =
                state.w31 ^ state.w6;
        state.w26 =
                state.w6 ^ state.w26;
        state.w26 =
                state.w45 & state.w26;
        state.w26 =
                state.w41 ^ state.w26;
        state.w46 =
                state.w26 ^ state.w46;
        state.w26 =
                state.w12 & ~state.w46;
        state.w41 =
                state.w46 | state.w12;
        state.w6 =
                state.w41 & ~state.w46;
        state.w31 =
                state.w12 ^ state.w46;
        state.w40 =
                state.w12 & state.w46;
        state.w13 =
                state.w46 & ~state.w40;
        state.w25 =
                state.w16 & ~state.w46;
        state.w9 =
                state.w46 | state.w16;
        state.w11 =
                state.w16 & ~state.w46;
        state.w8 =
                state.w36 & ~state.w18;
        state.w33 =
                state.w8 ^ state.w33;
        state.w47 =
                state.w33 ^ state.w47;
        state.w47 =
                state.w45 & ~state.w47;
        state.w47 =
                state.w14 ^ state.w47;
        state.w48 =
                state.w47 ^ state.w48;
        state.w28 =
                state.w18 ^ state.w28;
        state.w28 =
                state.w37 & state.w28;
        state.w28 =
                state.w43 ^ state.w28;
        state.w42 =
                state.w28 ^ state.w42;
        state.w42 =
                state.w45 & ~state.w42;
        state.w42 =
                state.w38 ^ state.w42;
        state.w49 =
                state.w42 ^ state.w49;
        state.w42 =
                state.w49 & ~state.w50;
        state.w38 =
                state.w49 & ~state.w50;
        state.w28 =
                state.w49 & state.w50;
        state.w43 =
                state.w36 & state.w18;
        state.w43 =
                state.w18 ^ state.w43;
        state.w43 =
                state.w37 & state.w43;
        state.w43 =
                state.w39 & ~state.w43;
        state.w43 =
                state.w35 ^ state.w43;
        state.w44 =
                state.w43 ^ state.w44;
        state.w51 =
                state.w44 ^ state.w51;
        state.w30 =
                state.w29 & ~state.w30;
        state.w30 =
                state.w20 ^ state.w30;
        state.w52 =
                state.w30 ^ state.w52;
        state.w30 =
                state.w53 & state.w52;
        state.w20 =
                state.w54 & ~state.w52;
        state.w44 =
                state.w53 & state.w20;
        state.w44 =
                state.w44 & ~state.w55;
        state.w56 =
                state.w56 & ~state.w52;
        state.w56 =
                state.w57 ^ state.w56;
        state.w58 =
                state.w58 & state.w52;
        state.w58 =
                state.w57 ^ state.w58;
        state.w57 =
                state.w54 ^ state.w52;
        state.w59 =
                state.w57 ^ state.w59;
        state.w43 =
                state.w55 & ~state.w59;
        state.w35 =
                state.w53 & state.w57;
        state.w18 =
                state.w53 & state.w57;
        state.w47 =
                state.w53 & state.w57;
        state.w47 =
                state.w20 ^ state.w47;
        state.w47 =
                state.w47 & state.w55;
        state.w47 =
                state.w60 ^ state.w47;
        state.w47 =
                state.w61 & ~state.w47;
        state.w57 =
                state.w53 & ~state.w57;
        state.w57 =
                state.w54 ^ state.w57;
        state.w43 =
                state.w57 ^ state.w43;
        state.w60 =
                state.w53 & ~state.w52;
        state.w60 =
                state.w52 ^ state.w60;
        state.w62 =
                state.w52 & ~state.w62;
        state.w62 =
                state.w63 ^ state.w62;
        state.w64 =
                state.w52 & ~state.w64;
        state.w64 =
                state.w65 ^ state.w64;
        state.w64 =
                state.w61 & state.w64;
        state.w64 =
                state.w58 ^ state.w64;
        state.w66 =
                state.w64 ^ state.w66;
        state.w67 =
                state.w67 & ~state.w52;
        state.w67 =
                state.w65 ^ state.w67;
        state.w67 =
                state.w61 & state.w67;
        state.w67 =
                state.w56 ^ state.w67;
        state.w68 =
                state.w67 ^ state.w68;
        state.w67 =
                state.w68 | state.w13;
        state.w56 =
                state.w68 | state.w50;
        state.w65 =
                state.w52 | state.w54;
        state.w69 =
                state.w65 ^ state.w69;
        state.w70 =
                state.w69 ^ state.w70;
        state.w44 =
                state.w69 ^ state.w44;
        state.w44 =
                state.w61 & state.w44;
        state.w69 =
                state.w53 & state.w65;
        state.w69 =
                state.w20 ^ state.w69;
        state.w64 =
                state.w69 & state.w55;
        state.w35 =
                state.w65 ^ state.w35;
        state.w35 =
                state.w55 & ~state.w35;
        state.w35 =
                state.w57 ^ state.w35;
        state.w35 =
                state.w61 & ~state.w35;
        state.w35 =
                state.w43 ^ state.w35;
        state.w35 =
                state.w35 & ~state.w71;
        state.w43 =
                state.w65 & ~state.w52;
        state.w58 =
                state.w53 & ~state.w43;
        state.w58 =
                state.w55 & ~state.w58;
        state.w63 =
                state.w53 & ~state.w43;
        state.w63 =
                state.w20 ^ state.w63;
        state.w63 =
                state.w63 & ~state.w55;
        state.w63 =
                state.w69 ^ state.w63;
        state.w63 =
                state.w61 & ~state.w63;
        state.w72 =
                state.w43 ^ state.w72;
        state.w72 =
                state.w55 | state.w72;
        state.w72 =
                state.w59 ^ state.w72;
        state.w59 =
                state.w52 & ~state.w54;
        state.w69 =
                state.w53 & state.w59;
        state.w59 =
                state.w53 & state.w59;
        state.w59 =
                state.w43 ^ state.w59;
        state.w59 =
                state.w55 & ~state.w59;
        state.w59 =
                state.w57 ^ state.w59;
        state.w59 =
                state.w61 & state.w59;
        state.w59 =
                state.w72 ^ state.w59;
        state.w35 =
                state.w59 ^ state.w35;
        state.w29 =
                state.w35 ^ state.w29;
        state.w73 =
                state.w52 & ~state.w73;
        state.w73 =
                state.w74 ^ state.w73;
        state.w73 =
                state.w61 & ~state.w73;
        state.w73 =
                state.w62 ^ state.w73;
        state.w73 =
                state.w73 ^ state.w19;
        state.w75 =
                state.w75 & state.w52;
        state.w75 =
                state.w76 ^ state.w75;
        state.w75 =
                state.w61 & ~state.w75;
        state.w76 =
                state.w53 & state.w52;
        state.w77 =
                state.w52 & ~state.w77;
        state.w77 =
                state.w78 ^ state.w77;
        state.w75 =
                state.w77 ^ state.w75;
        state.w79 =
                state.w75 ^ state.w79;
        state.w75 =
                state.w79 | state.w80;
        state.w75 =
                state.w1 ^ state.w75;
        state.w5 =
                state.w79 | state.w5;
        state.w5 =
                state.w81 ^ state.w5;
        state.w77 =
                state.w2 & ~state.w79;
        state.w77 =
                state.w0 ^ state.w77;
        state.w78 =
                state.w79 | state.w3;
        state.w78 =
                state.w81 ^ state.w78;
        state.w62 =
                state.w81 & ~state.w79;
        state.w62 =
                state.w4 ^ state.w62;
        state.w4 =
                state.w79 | state.w1;
        state.w4 =
                state.w1 ^ state.w4;
        state.w74 =
                state.w80 & ~state.w79;
        state.w35 =
                state.w81 ^ state.w79;
        state.w59 =
                state.w1 & ~state.w79;
        state.w59 =
                state.w0 ^ state.w59;
        state.w0 =
                state.w3 & ~state.w79;
        state.w72 =
                state.w2 & ~state.w79;
        state.w57 =
                state.w79 | state.w81;
        state.w43 =
                state.w1 & ~state.w79;
        state.w43 =
                state.w1 ^ state.w43;
        state.w80 =
                state.w80 & ~state.w79;
        state.w80 =
                state.w81 ^ state.w80;
        state.w81 =
                state.w2 & ~state.w79;
        state.w81 =
                state.w1 ^ state.w81;
        state.w20 =
                state.w1 & ~state.w79;
        state.w14 =
                state.w79 | state.w2;
        state.w33 =
                state.w54 & state.w52;
        state.w8 =
                state.w52 & ~state.w33;
        state.w82 =
                state.w8 ^ state.w82;
        state.w82 =
                state.w55 & ~state.w82;
        state.w82 =
                state.w30 ^ state.w82;
        state.w82 =
                state.w61 & state.w82;
        state.w69 =
                state.w8 ^ state.w69;
        state.w58 =
                state.w69 ^ state.w58;
        state.w58 =
                state.w61 & ~state.w58;
        state.w69 =
                state.w33 & state.w55;
        state.w69 =
                state.w18 ^ state.w69;
        state.w69 =
                state.w61 & state.w69;
        state.w69 =
                state.w70 ^ state.w69;
        state.w69 =
                state.w71 | state.w69;
        state.w76 =
                state.w33 ^ state.w76;
        state.w76 =
                state.w55 | state.w76;
        state.w70 =
                state.w33 ^ state.w53;
        state.w76 =
                state.w70 ^ state.w76;
        state.w47 =
                state.w76 ^ state.w47;
        state.w47 =
                state.w71 | state.w47;
        state.w70 =
                state.w70 ^ state.w55;
        state.w44 =
                state.w70 ^ state.w44;
        state.w69 =
                state.w44 ^ state.w69;
        state.w83 =
                state.w69 ^ state.w83;
        state.w69 =
                state.w33 & ~state.w55;
        state.w33 =
                state.w53 & state.w33;
        state.w33 =
                state.w65 ^ state.w33;
        state.w69 =
                state.w33 ^ state.w69;
        state.w63 =
                state.w69 ^ state.w63;
        state.w47 =
                state.w63 ^ state.w47;
        state.w84 =
                state.w47 ^ state.w84;
        state.w64 =
                state.w33 ^ state.w64;
        state.w58 =
                state.w64 ^ state.w58;
        state.w64 =
                state.w55 & ~state.w52;
        state.w64 =
                state.w60 ^ state.w64;
        state.w82 =
                state.w64 ^ state.w82;
        state.w82 =
                state.w82 & ~state.w71;
        state.w82 =
                state.w58 ^ state.w82;
        state.w85 =
                state.w82 ^ state.w85;
        state.w82 =
                state.w48 | state.w85;
        state.w58 =
                state.w85 & ~state.w48;
        state.w64 =
                state.w48 | state.w85;
        state.w21 =
                state.w19 & state.w21;
        state.w21 =
                state.w32 ^ state.w21;
        state.w21 =
                state.w23 & ~state.w21;
        state.w21 =
                state.w24 ^ state.w21;
        state.w22 =
                state.w21 ^ state.w22;
        state.w86 =
                state.w22 ^ state.w86;
        state.w22 =
                state.w86 ^ state.w87;
        state.w24 =
                state.w88 & state.w22;
        state.w32 =
                state.w22 | state.w89;
        state.w19 =
                state.w88 & ~state.w22;
        state.w19 =
                state.w22 ^ state.w19;
        state.w19 =
                state.w19 & ~state.w89;
        state.w60 =
                state.w88 & state.w22;
        state.w60 =
                state.w87 ^ state.w60;
        state.w60 =
                state.w60 & state.w90;
        state.w22 =
                state.w22 ^ state.w88;
        state.w33 =
                state.w87 & ~state.w86;
        state.w47 =
                state.w88 & state.w33;
        state.w47 =
                state.w87 ^ state.w47;
        state.w47 =
                state.w89 | state.w47;
        state.w63 =
                state.w88 & state.w33;
        state.w63 =
                state.w63 & ~state.w89;
        state.w24 =
                state.w33 ^ state.w24;
        state.w24 =
                state.w24 & ~state.w89;
        state.w33 =
                state.w86 & ~state.w87;
        state.w69 =
                state.w88 & state.w33;
        state.w65 =
                state.w89 & state.w69;
        state.w65 =
                state.w69 ^ state.w65;
        state.w65 =
                state.w90 & ~state.w65;
        state.w63 =
                state.w69 ^ state.w63;
        state.w63 =
                state.w63 & state.w90;
        state.w44 =
                state.w88 & state.w33;
        state.w33 =
                state.w88 & state.w33;
        state.w70 =
                state.w88 & ~state.w86;
        state.w76 =
                state.w86 | state.w87;
        state.w18 =
                state.w88 & state.w76;
        state.w47 =
                state.w18 ^ state.w47;
        state.w18 =
                state.w88 & ~state.w76;
        state.w8 =
                state.w89 | state.w18;
        state.w8 =
                state.w22 ^ state.w8;
        state.w63 =
                state.w8 ^ state.w63;
        state.w8 =
                state.w76 & ~state.w87;
        state.w44 =
                state.w8 ^ state.w44;
        state.w24 =
                state.w44 ^ state.w24;
        state.w24 =
                state.w90 & ~state.w24;
        state.w24 =
                state.w47 ^ state.w24;
        state.w70 =
                state.w8 ^ state.w70;
        state.w70 =
                state.w89 & ~state.w70;
        state.w91 =
                state.w86 & state.w91;
        state.w91 =
                state.w92 ^ state.w91;
        state.w93 =
                state.w91 ^ state.w93;
        state.w91 =
                state.w93 & ~state.w16;
        state.w92 =
                state.w91 & ~state.w46;
        state.w91 =
                state.w91 ^ state.w46;
        state.w47 =
                state.w16 & state.w93;
        state.w44 =
                state.w93 & ~state.w47;
        state.w25 =
                state.w44 ^ state.w25;
        state.w44 =
                state.w47 ^ state.w46;
        state.w30 =
                state.w47 & ~state.w46;
        state.w30 =
                state.w47 ^ state.w30;
        state.w47 =
                state.w46 | state.w93;
        state.w47 =
                state.w16 ^ state.w47;
        state.w94 =
                state.w16 & ~state.w93;
        state.w92 =
                state.w94 ^ state.w92;
        state.w94 =
                state.w93 & ~state.w46;
        state.w94 =
                state.w93 ^ state.w94;
        state.w95 =
                state.w16 ^ state.w93;
        state.w96 =
                state.w95 & ~state.w46;
        state.w97 =
                state.w93 | state.w16;
        state.w9 =
                state.w97 ^ state.w9;
        state.w98 =
                state.w97 & ~state.w46;
        state.w98 =
                state.w93 ^ state.w98;
        state.w96 =
                state.w97 ^ state.w96;
        state.w97 =
                state.w46 | state.w93;
        state.w99 =
                state.w46 | state.w93;
        state.w99 =
                state.w95 ^ state.w99;
        state.w95 =
                state.w88 & ~state.w86;
        state.w95 =
                state.w86 ^ state.w95;
        state.w70 =
                state.w95 ^ state.w70;
        state.w100 =
                state.w89 & state.w95;
        state.w100 =
                state.w95 ^ state.w100;
        state.w95 =
                state.w95 | state.w89;
        state.w95 =
                state.w18 ^ state.w95;
        state.w95 =
                state.w90 & ~state.w95;
        state.w95 =
                state.w70 ^ state.w95;
        state.w95 =
                state.w101 & state.w95;
        state.w95 =
                state.w24 ^ state.w95;
        state.w102 =
                state.w95 ^ state.w102;
        state.w64 =
                state.w102 | state.w64;
        state.w103 =
                state.w86 & ~state.w103;
        state.w103 =
                state.w104 ^ state.w103;
        state.w105 =
                state.w103 ^ state.w105;
        state.w103 =
                state.w16 & state.w105;
        state.w104 =
                state.w103 & ~state.w17;
        state.w104 =
                state.w103 ^ state.w104;
        state.w103 =
                state.w83 & state.w105;
        state.w95 =
                state.w17 | state.w105;
        state.w24 =
                state.w17 | state.w105;
        state.w70 =
                state.w16 & ~state.w105;
        state.w95 =
                state.w70 ^ state.w95;
        state.w70 =
                state.w16 & state.w105;
        state.w18 =
                state.w105 & ~state.w17;
        state.w106 =
                state.w88 & ~state.w86;
        state.w107 =
                state.w89 & ~state.w106;
        state.w107 =
                state.w86 ^ state.w107;
        state.w107 =
                state.w90 & state.w107;
        state.w107 =
                state.w100 ^ state.w107;
        state.w107 =
                state.w101 & ~state.w107;
        state.w106 =
                state.w106 & ~state.w89;
        state.w106 =
                state.w69 ^ state.w106;
        state.w106 =
                state.w90 & ~state.w106;
        state.w106 =
                state.w19 ^ state.w106;
        state.w106 =
                state.w101 & state.w106;
        state.w106 =
                state.w63 ^ state.w106;
        state.w108 =
                state.w106 ^ state.w108;
        state.w106 =
                state.w109 ^ state.w108;
        state.w63 =
                state.w106 & ~state.w110;
        state.w19 =
                state.w83 & state.w108;
        state.w69 =
                state.w105 ^ state.w108;
        state.w100 =
                state.w69 ^ state.w83;
        state.w111 =
                state.w83 & ~state.w69;
        state.w111 =
                state.w105 ^ state.w111;
        state.w112 =
                state.w108 | state.w109;
        state.w113 =
                state.w110 | state.w108;
        state.w114 =
                state.w108 & ~state.w105;
        state.w19 =
                state.w114 ^ state.w19;
        state.w115 =
                state.w83 & state.w114;
        state.w115 =
                state.w108 ^ state.w115;
        state.w116 =
                state.w83 & ~state.w114;
        state.w116 =
                state.w105 ^ state.w116;
        state.w116 =
                state.w51 & state.w116;
        state.w117 =
                state.w108 & ~state.w114;
        state.w118 =
                state.w105 & state.w108;
        state.w118 =
                state.w83 & state.w118;
        state.w119 =
                state.w105 & ~state.w108;
        state.w120 =
                state.w83 & ~state.w119;
        state.w120 =
                state.w69 ^ state.w120;
        state.w121 =
                state.w83 & ~state.w119;
        state.w122 =
                state.w108 | state.w119;
        state.w123 =
                state.w83 & state.w122;
        state.w122 =
                state.w83 & state.w122;
        state.w122 =
                state.w114 ^ state.w122;
        state.w122 =
                state.w51 & state.w122;
        state.w124 =
                state.w83 & state.w119;
        state.w124 =
                state.w51 & ~state.w124;
        state.w125 =
                state.w83 & state.w119;
        state.w125 =
                state.w119 ^ state.w125;
        state.w125 =
                state.w51 & ~state.w125;
        state.w126 =
                state.w83 & ~state.w119;
        state.w126 =
                state.w119 ^ state.w126;
        state.w127 =
                state.w83 & state.w119;
        state.w127 =
                state.w69 ^ state.w127;
        state.w69 =
                state.w83 & state.w119;
        state.w69 =
                state.w117 ^ state.w69;
        state.w117 =
                state.w83 & state.w108;
        state.w117 =
                state.w108 ^ state.w117;
        state.w117 =
                state.w51 & state.w117;
        state.w128 =
                state.w105 | state.w108;
        state.w121 =
                state.w128 ^ state.w121;
        state.w128 =
                state.w83 & ~state.w128;
        state.w128 =
                state.w108 ^ state.w128;
        state.w129 =
                state.w129 & state.w86;
        state.w129 =
                state.w130 ^ state.w129;
        state.w131 =
                state.w129 ^ state.w131;
        state.w57 =
                state.w131 | state.w57;
        state.w57 =
                state.w80 ^ state.w57;
        state.w129 =
                state.w131 & ~state.w50;
        state.w130 =
                state.w129 & ~state.w68;
        state.w130 =
                state.w129 ^ state.w130;
        state.w132 =
                state.w130 | state.w49;
        state.w129 =
                state.w68 | state.w129;
        state.w129 =
                state.w131 ^ state.w129;
        state.w129 =
                state.w49 & ~state.w129;
        state.w20 =
                state.w131 & ~state.w20;
        state.w20 =
                state.w75 ^ state.w20;
        state.w20 =
                state.w49 & state.w20;
        state.w4 =
                state.w131 & ~state.w4;
        state.w4 =
                state.w80 ^ state.w4;
        state.w20 =
                state.w4 ^ state.w20;
        state.w75 =
                state.w131 & ~state.w1;
        state.w75 =
                state.w78 ^ state.w75;
        state.w75 =
                state.w75 ^ state.w49;
        state.w133 =
                state.w14 & ~state.w131;
        state.w133 =
                state.w35 ^ state.w133;
        state.w14 =
                state.w131 & state.w14;
        state.w14 =
                state.w74 ^ state.w14;
        state.w77 =
                state.w77 & state.w131;
        state.w77 =
                state.w3 ^ state.w77;
        state.w77 =
                state.w49 | state.w77;
        state.w77 =
                state.w133 ^ state.w77;
        state.w35 =
                state.w131 & state.w35;
        state.w35 =
                state.w0 ^ state.w35;
        state.w35 =
                state.w35 & ~state.w49;
        state.w0 =
                state.w131 | state.w49;
        state.w0 =
                state.w130 ^ state.w0;
        state.w81 =
                state.w81 & state.w131;
        state.w81 =
                state.w49 | state.w81;
        state.w81 =
                state.w14 ^ state.w81;
        state.w81 =
                state.w102 | state.w81;
        state.w81 =
                state.w20 ^ state.w81;
        state.w45 =
                state.w81 ^ state.w45;
        state.w81 =
                state.w50 & state.w131;
        state.w20 =
                state.w81 & ~state.w68;
        state.w14 =
                state.w81 & ~state.w68;
        state.w133 =
                state.w81 & ~state.w68;
        state.w133 =
                state.w133 & ~state.w49;
        state.w133 =
                state.w130 ^ state.w133;
        state.w130 =
                state.w81 & ~state.w68;
        state.w3 =
                state.w131 ^ state.w50;
        state.w20 =
                state.w3 ^ state.w20;
        state.w20 =
                state.w49 & state.w20;
        state.w134 =
                state.w3 & ~state.w68;
        state.w135 =
                state.w3 ^ state.w68;
        state.w129 =
                state.w135 ^ state.w129;
        state.w135 =
                state.w43 & state.w131;
        state.w135 =
                state.w74 ^ state.w135;
        state.w43 =
                state.w43 & state.w131;
        state.w43 =
                state.w5 ^ state.w43;
        state.w43 =
                state.w43 | state.w49;
        state.w43 =
                state.w135 ^ state.w43;
        state.w43 =
                state.w43 & ~state.w102;
        state.w135 =
                state.w50 & ~state.w131;
        state.w5 =
                state.w50 & ~state.w135;
        state.w56 =
                state.w5 ^ state.w56;
        state.w14 =
                state.w5 ^ state.w14;
        state.w74 =
                state.w49 & ~state.w14;
        state.w42 =
                state.w14 ^ state.w42;
        state.w14 =
                state.w68 | state.w5;
        state.w14 =
                state.w3 ^ state.w14;
        state.w20 =
                state.w14 ^ state.w20;
        state.w14 =
                state.w68 | state.w5;
        state.w14 =
                state.w50 ^ state.w14;
        state.w14 =
                state.w49 & ~state.w14;
        state.w14 =
                state.w56 ^ state.w14;
        state.w5 =
                state.w68 | state.w5;
        state.w5 =
                state.w81 ^ state.w5;
        state.w28 =
                state.w5 ^ state.w28;
        state.w81 =
                state.w135 & ~state.w68;
        state.w81 =
                state.w50 ^ state.w81;
        state.w56 =
                state.w49 | state.w81;
        state.w56 =
                state.w50 ^ state.w56;
        state.w81 =
                state.w49 & state.w81;
        state.w136 =
                state.w135 ^ state.w68;
        state.w38 =
                state.w136 ^ state.w38;
        state.w136 =
                state.w68 | state.w135;
        state.w136 =
                state.w3 ^ state.w136;
        state.w3 =
                state.w49 & state.w136;
        state.w3 =
                state.w84 | state.w3;
        state.w81 =
                state.w136 ^ state.w81;
        state.w62 =
                state.w131 | state.w62;
        state.w62 =
                state.w78 ^ state.w62;
        state.w62 =
                state.w62 & ~state.w49;
        state.w62 =
                state.w4 ^ state.w62;
        state.w43 =
                state.w62 ^ state.w43;
        state.w61 =
                state.w43 ^ state.w61;
        state.w43 =
                state.w68 | state.w131;
        state.w43 =
                state.w135 ^ state.w43;
        state.w135 =
                state.w131 | state.w50;
        state.w130 =
                state.w135 ^ state.w130;
        state.w74 =
                state.w130 ^ state.w74;
        state.w132 =
                state.w135 ^ state.w132;
        state.w134 =
                state.w135 ^ state.w134;
        state.w134 =
                state.w49 & ~state.w134;
        state.w134 =
                state.w5 ^ state.w134;
        state.w135 =
                state.w49 & ~state.w135;
        state.w135 =
                state.w43 ^ state.w135;
        state.w72 =
                state.w72 & state.w131;
        state.w35 =
                state.w72 ^ state.w35;
        state.w35 =
                state.w102 | state.w35;
        state.w35 =
                state.w75 ^ state.w35;
        state.w7 =
                state.w35 ^ state.w7;
        state.w59 =
                state.w59 & ~state.w131;
        state.w59 =
                state.w80 ^ state.w59;
        state.w59 =
                state.w59 & ~state.w49;
        state.w59 =
                state.w57 ^ state.w59;
        state.w59 =
                state.w59 & ~state.w102;
        state.w59 =
                state.w77 ^ state.w59;
        state.w59 =
                state.w59 ^ state.w101;
        state.w77 =
                state.w87 & state.w86;
        state.w57 =
                state.w87 & ~state.w77;
        state.w57 =
                state.w88 & ~state.w57;
        state.w57 =
                state.w8 ^ state.w57;
        state.w57 =
                state.w89 & ~state.w57;
        state.w57 =
                state.w90 & ~state.w57;
        state.w33 =
                state.w77 ^ state.w33;
        state.w33 =
                state.w89 | state.w33;
        state.w33 =
                state.w86 ^ state.w33;
        state.w60 =
                state.w33 ^ state.w60;
        state.w60 =
                state.w101 & ~state.w60;
        state.w101 =
                state.w88 & ~state.w77;
        state.w101 =
                state.w89 & ~state.w101;
        state.w101 =
                state.w22 ^ state.w101;
        state.w57 =
                state.w101 ^ state.w57;
        state.w107 =
                state.w57 ^ state.w107;
        state.w137 =
                state.w107 ^ state.w137;
        state.w107 =
                state.w105 & ~state.w137;
        state.w57 =
                state.w16 & state.w107;
        state.w101 =
                state.w16 & ~state.w107;
        state.w101 =
                state.w101 & ~state.w17;
        state.w22 =
                state.w16 & state.w107;
        state.w15 =
                state.w22 ^ state.w15;
        state.w33 =
                state.w105 & ~state.w107;
        state.w8 =
                state.w16 & ~state.w33;
        state.w18 =
                state.w33 ^ state.w18;
        state.w80 =
                state.w17 | state.w33;
        state.w80 =
                state.w33 ^ state.w80;
        state.w35 =
                state.w33 & ~state.w17;
        state.w33 =
                state.w16 & ~state.w33;
        state.w75 =
                state.w16 & ~state.w107;
        state.w70 =
                state.w107 ^ state.w70;
        state.w72 =
                state.w70 & ~state.w17;
        state.w43 =
                state.w137 ^ state.w105;
        state.w33 =
                state.w43 ^ state.w33;
        state.w35 =
                state.w33 ^ state.w35;
        state.w33 =
                state.w16 & ~state.w43;
        state.w5 =
                state.w16 & state.w137;
        state.w5 =
                state.w43 ^ state.w5;
        state.w5 =
                state.w5 ^ state.w17;
        state.w130 =
                state.w137 & state.w105;
        state.w62 =
                state.w16 & state.w130;
        state.w8 =
                state.w130 ^ state.w8;
        state.w8 =
                state.w8 & ~state.w17;
        state.w8 =
                state.w22 ^ state.w8;
        state.w130 =
                state.w16 & state.w130;
        state.w22 =
                state.w105 | state.w137;
        state.w57 =
                state.w22 ^ state.w57;
        state.w62 =
                state.w22 ^ state.w62;
        state.w62 =
                state.w17 & ~state.w62;
        state.w62 =
                state.w70 ^ state.w62;
        state.w70 =
                state.w16 & ~state.w22;
        state.w4 =
                state.w137 & ~state.w105;
        state.w78 =
                state.w16 & state.w4;
        state.w78 =
                state.w43 ^ state.w78;
        state.w101 =
                state.w78 ^ state.w101;
        state.w78 =
                state.w16 & state.w4;
        state.w78 =
                state.w22 ^ state.w78;
        state.w78 =
                state.w17 & ~state.w78;
        state.w22 =
                state.w105 | state.w4;
        state.w33 =
                state.w22 ^ state.w33;
        state.w72 =
                state.w33 ^ state.w72;
        state.w70 =
                state.w22 ^ state.w70;
        state.w33 =
                state.w70 & ~state.w17;
        state.w33 =
                state.w57 ^ state.w33;
        state.w78 =
                state.w70 ^ state.w78;
        state.w75 =
                state.w22 ^ state.w75;
        state.w75 =
                state.w75 & ~state.w17;
        state.w75 =
                state.w130 ^ state.w75;
        state.w4 =
                state.w16 & ~state.w4;
        state.w4 =
                state.w107 ^ state.w4;
        state.w24 =
                state.w4 ^ state.w24;
        state.w77 =
                state.w88 & ~state.w77;
        state.w77 =
                state.w76 ^ state.w77;
        state.w32 =
                state.w77 ^ state.w32;
        state.w65 =
                state.w32 ^ state.w65;
        state.w60 =
                state.w65 ^ state.w60;
        state.w138 =
                state.w60 ^ state.w138;
        state.w60 =
                state.w138 & state.w26;
        state.w60 =
                state.w68 | state.w60;
        state.w65 =
                state.w138 & state.w26;
        state.w65 =
                state.w13 ^ state.w65;
        state.w32 =
                state.w138 & ~state.w41;
        state.w32 =
                state.w32 & ~state.w68;
        state.w77 =
                state.w138 & state.w46;
        state.w77 =
                state.w12 ^ state.w77;
        state.w77 =
                state.w77 & ~state.w68;
        state.w76 =
                state.w138 & ~state.w40;
        state.w76 =
                state.w46 ^ state.w76;
        state.w107 =
                state.w138 & state.w31;
        state.w107 =
                state.w107 & ~state.w68;
        state.w107 =
                state.w65 ^ state.w107;
        state.w107 =
                state.w107 | state.w50;
        state.w65 =
                state.w138 & state.w31;
        state.w65 =
                state.w13 ^ state.w65;
        state.w65 =
                state.w68 & ~state.w65;
        state.w40 =
                state.w138 & ~state.w40;
        state.w40 =
                state.w26 ^ state.w40;
        state.w130 =
                state.w138 & ~state.w31;
        state.w6 =
                state.w138 & ~state.w6;
        state.w6 =
                state.w46 ^ state.w6;
        state.w6 =
                state.w68 | state.w6;
        state.w6 =
                state.w12 ^ state.w6;
        state.w6 =
                state.w6 & ~state.w50;
        state.w22 =
                state.w138 & state.w46;
        state.w22 =
                state.w41 ^ state.w22;
        state.w70 =
                state.w68 & ~state.w22;
        state.w22 =
                state.w68 & state.w22;
        state.w13 =
                state.w13 ^ state.w138;
        state.w22 =
                state.w13 ^ state.w22;
        state.w57 =
                state.w13 & ~state.w68;
        state.w43 =
                state.w68 | state.w13;
        state.w43 =
                state.w76 ^ state.w43;
        state.w76 =
                state.w138 & state.w41;
        state.w136 =
                state.w76 & ~state.w68;
        state.w136 =
                state.w130 ^ state.w136;
        state.w136 =
                state.w29 | state.w136;
        state.w76 =
                state.w76 & ~state.w68;
        state.w76 =
                state.w12 ^ state.w76;
        state.w76 =
                state.w76 & ~state.w50;
        state.w41 =
                state.w138 & state.w41;
        state.w41 =
                state.w26 ^ state.w41;
        state.w26 =
                state.w41 & ~state.w68;
        state.w26 =
                state.w13 ^ state.w26;
        state.w76 =
                state.w26 ^ state.w76;
        state.w60 =
                state.w41 ^ state.w60;
        state.w107 =
                state.w60 ^ state.w107;
        state.w136 =
                state.w107 ^ state.w136;
        state.w139 =
                state.w136 ^ state.w139;
        state.w136 =
                state.w45 & ~state.w139;
        state.w107 =
                state.w45 & state.w139;
        state.w60 =
                state.w45 & ~state.w139;
        state.w65 =
                state.w41 ^ state.w65;
        state.w65 =
                state.w50 | state.w65;
        state.w65 =
                state.w22 ^ state.w65;
        state.w22 =
                state.w138 & state.w12;
        state.w22 =
                state.w46 ^ state.w22;
        state.w67 =
                state.w22 ^ state.w67;
        state.w6 =
                state.w67 ^ state.w6;
        state.w67 =
                state.w31 ^ state.w138;
        state.w70 =
                state.w67 ^ state.w70;
        state.w70 =
                state.w70 & ~state.w50;
        state.w70 =
                state.w32 ^ state.w70;
        state.w70 =
                state.w70 | state.w29;
        state.w70 =
                state.w76 ^ state.w70;
        state.w70 =
                state.w70 ^ state.w88;
        state.w77 =
                state.w67 ^ state.w77;
        state.w77 =
                state.w77 | state.w50;
        state.w77 =
                state.w43 ^ state.w77;
        state.w77 =
                state.w77 & ~state.w29;
        state.w77 =
                state.w65 ^ state.w77;
        state.w10 =
                state.w77 ^ state.w10;
        state.w77 =
                state.w138 & ~state.w46;
        state.w77 =
                state.w31 ^ state.w77;
        state.w57 =
                state.w77 ^ state.w57;
        state.w57 =
                state.w57 | state.w50;
        state.w57 =
                state.w40 ^ state.w57;
        state.w57 =
                state.w57 | state.w29;
        state.w57 =
                state.w6 ^ state.w57;
        state.w71 =
                state.w57 ^ state.w71;
        state.w140 =
                state.w86 & ~state.w140;
        state.w140 =
                state.w141 ^ state.w140;
        state.w142 =
                state.w140 ^ state.w142;
        state.w27 =
                state.w21 ^ state.w27;
        state.w143 =
                state.w27 ^ state.w143;
        state.w27 =
                state.w144 ^ state.w143;
        state.w21 =
                state.w145 & state.w27;
        state.w21 =
                state.w89 & state.w21;
        state.w21 =
                state.w146 ^ state.w21;
        state.w140 =
                state.w145 & state.w27;
        state.w141 =
                state.w27 ^ state.w145;
        state.w147 =
                state.w141 ^ state.w147;
        state.w141 =
                state.w89 & ~state.w141;
        state.w141 =
                state.w148 ^ state.w141;
        state.w141 =
                state.w141 & ~state.w149;
        state.w141 =
                state.w143 ^ state.w141;
        state.w141 =
                state.w141 & ~state.w88;
        state.w150 =
                state.w143 ^ state.w150;
        state.w57 =
                state.w89 & ~state.w150;
        state.w57 =
                state.w146 ^ state.w57;
        state.w57 =
                state.w57 & ~state.w149;
        state.w150 =
                state.w89 & state.w150;
        state.w146 =
                state.w145 & ~state.w143;
        state.w6 =
                state.w144 | state.w143;
        state.w40 =
                state.w145 & ~state.w6;
        state.w40 =
                state.w143 ^ state.w40;
        state.w146 =
                state.w6 ^ state.w146;
        state.w146 =
                state.w89 & ~state.w146;
        state.w6 =
                state.w145 & ~state.w6;
        state.w6 =
                state.w27 ^ state.w6;
        state.w6 =
                state.w6 & ~state.w89;
        state.w77 =
                state.w143 & ~state.w144;
        state.w31 =
                state.w143 & ~state.w77;
        state.w65 =
                state.w145 & ~state.w77;
        state.w65 =
                state.w144 ^ state.w65;
        state.w65 =
                state.w89 & ~state.w65;
        state.w65 =
                state.w40 ^ state.w65;
        state.w65 =
                state.w65 & ~state.w149;
        state.w40 =
                state.w145 & state.w77;
        state.w40 =
                state.w77 ^ state.w40;
        state.w150 =
                state.w40 ^ state.w150;
        state.w150 =
                state.w149 | state.w150;
        state.w151 =
                state.w77 ^ state.w151;
        state.w146 =
                state.w151 ^ state.w146;
        state.w146 =
                state.w146 & ~state.w149;
        state.w146 =
                state.w21 ^ state.w146;
        state.w146 =
                state.w146 & ~state.w88;
        state.w77 =
                state.w145 & ~state.w77;
        state.w77 =
                state.w27 ^ state.w77;
        state.w27 =
                state.w89 & ~state.w77;
        state.w27 =
                state.w148 ^ state.w27;
        state.w27 =
                state.w149 & ~state.w27;
        state.w77 =
                state.w89 & state.w77;
        state.w148 =
                state.w144 & ~state.w143;
        state.w21 =
                state.w89 & state.w148;
        state.w21 =
                state.w148 ^ state.w21;
        state.w21 =
                state.w21 & ~state.w149;
        state.w151 =
                state.w143 | state.w148;
        state.w40 =
                state.w145 & state.w151;
        state.w40 =
                state.w148 ^ state.w40;
        state.w40 =
                state.w40 & ~state.w89;
        state.w40 =
                state.w149 | state.w40;
        state.w40 =
                state.w147 ^ state.w40;
        state.w146 =
                state.w40 ^ state.w146;
        state.w152 =
                state.w146 ^ state.w152;
        state.w14 =
                state.w14 & ~state.w152;
        state.w14 =
                state.w129 ^ state.w14;
        state.w3 =
                state.w14 ^ state.w3;
        state.w36 =
                state.w3 ^ state.w36;
        state.w56 =
                state.w152 | state.w56;
        state.w56 =
                state.w81 ^ state.w56;
        state.w20 =
                state.w20 & ~state.w152;
        state.w20 =
                state.w74 ^ state.w20;
        state.w28 =
                state.w152 | state.w28;
        state.w28 =
                state.w38 ^ state.w28;
        state.w42 =
                state.w42 & ~state.w152;
        state.w42 =
                state.w134 ^ state.w42;
        state.w42 =
                state.w84 | state.w42;
        state.w42 =
                state.w56 ^ state.w42;
        state.w149 =
                state.w42 ^ state.w149;
        state.w135 =
                state.w152 | state.w135;
        state.w135 =
                state.w132 ^ state.w135;
        state.w135 =
                state.w135 & ~state.w84;
        state.w135 =
                state.w28 ^ state.w135;
        state.w153 =
                state.w135 ^ state.w153;
        state.w0 =
                state.w152 | state.w0;
        state.w0 =
                state.w133 ^ state.w0;
        state.w0 =
                state.w0 & ~state.w84;
        state.w0 =
                state.w20 ^ state.w0;
        state.w53 =
                state.w0 ^ state.w53;
        state.w0 =
                state.w10 & state.w53;
        state.w20 =
                state.w10 & state.w53;
        state.w133 =
                state.w10 & state.w53;
        state.w133 =
                state.w53 ^ state.w133;
        state.w135 =
                state.w7 | state.w53;
        state.w28 =
                state.w53 ^ state.w10;
        state.w28 =
                state.w28 ^ state.w7;
        state.w132 =
                state.w145 & state.w151;
        state.w132 =
                state.w144 ^ state.w132;
        state.w6 =
                state.w132 ^ state.w6;
        state.w150 =
                state.w6 ^ state.w150;
        state.w77 =
                state.w132 ^ state.w77;
        state.w65 =
                state.w77 ^ state.w65;
        state.w27 =
                state.w77 ^ state.w27;
        state.w141 =
                state.w27 ^ state.w141;
        state.w154 =
                state.w141 ^ state.w154;
        state.w19 =
                state.w154 & state.w19;
        state.w19 =
                state.w114 ^ state.w19;
        state.w19 =
                state.w51 & ~state.w19;
        state.w115 =
                state.w115 | state.w154;
        state.w115 =
                state.w126 ^ state.w115;
        state.w114 =
                state.w108 | state.w154;
        state.w114 =
                state.w126 ^ state.w114;
        state.w114 =
                state.w51 & ~state.w114;
        state.w114 =
                state.w115 ^ state.w114;
        state.w114 =
                state.w66 & state.w114;
        state.w115 =
                state.w154 & ~state.w69;
        state.w115 =
                state.w123 ^ state.w115;
        state.w117 =
                state.w115 ^ state.w117;
        state.w117 =
                state.w66 & state.w117;
        state.w115 =
                state.w154 & ~state.w103;
        state.w115 =
                state.w100 ^ state.w115;
        state.w103 =
                state.w154 & state.w103;
        state.w103 =
                state.w83 ^ state.w103;
        state.w103 =
                state.w51 & state.w103;
        state.w103 =
                state.w115 ^ state.w103;
        state.w69 =
                state.w154 & state.w69;
        state.w69 =
                state.w120 ^ state.w69;
        state.w124 =
                state.w69 ^ state.w124;
        state.w117 =
                state.w124 ^ state.w117;
        state.w37 =
                state.w117 ^ state.w37;
        state.w117 =
                state.w37 | state.w139;
        state.w124 =
                state.w45 & ~state.w117;
        state.w69 =
                state.w45 & ~state.w117;
        state.w69 =
                state.w139 ^ state.w69;
        state.w120 =
                state.w45 & ~state.w37;
        state.w115 =
                state.w45 & ~state.w37;
        state.w100 =
                state.w37 & ~state.w36;
        state.w123 =
                state.w45 & state.w37;
        state.w141 =
                state.w37 & state.w139;
        state.w136 =
                state.w141 ^ state.w136;
        state.w141 =
                state.w45 & ~state.w37;
        state.w141 =
                state.w37 ^ state.w141;
        state.w27 =
                state.w141 & ~state.w36;
        state.w77 =
                state.w139 & ~state.w37;
        state.w132 =
                state.w45 & ~state.w77;
        state.w132 =
                state.w117 ^ state.w132;
        state.w117 =
                state.w77 ^ state.w45;
        state.w77 =
                state.w139 & ~state.w77;
        state.w77 =
                state.w45 & ~state.w77;
        state.w6 =
                state.w37 ^ state.w139;
        state.w107 =
                state.w6 ^ state.w107;
        state.w77 =
                state.w6 ^ state.w77;
        state.w6 =
                state.w45 & ~state.w6;
        state.w6 =
                state.w139 ^ state.w6;
        state.w42 =
                state.w37 & ~state.w139;
        state.w56 =
                state.w45 & state.w42;
        state.w56 =
                state.w37 ^ state.w56;
        state.w134 =
                state.w139 | state.w42;
        state.w124 =
                state.w134 ^ state.w124;
        state.w42 =
                state.w45 & state.w42;
        state.w42 =
                state.w139 ^ state.w42;
        state.w60 =
                state.w37 ^ state.w60;
        state.w126 =
                state.w154 & ~state.w126;
        state.w125 =
                state.w126 ^ state.w125;
        state.w125 =
                state.w66 & ~state.w125;
        state.w125 =
                state.w103 ^ state.w125;
        state.w145 =
                state.w125 ^ state.w145;
        state.w118 =
                state.w154 & ~state.w118;
        state.w118 =
                state.w128 ^ state.w118;
        state.w122 =
                state.w118 ^ state.w122;
        state.w119 =
                state.w154 & ~state.w119;
        state.w119 =
                state.w127 ^ state.w119;
        state.w19 =
                state.w119 ^ state.w19;
        state.w114 =
                state.w19 ^ state.w114;
        state.w54 =
                state.w114 ^ state.w54;
        state.w114 =
                state.w54 & ~state.w61;
        state.w111 =
                state.w154 & state.w111;
        state.w111 =
                state.w121 ^ state.w111;
        state.w116 =
                state.w111 ^ state.w116;
        state.w116 =
                state.w66 & ~state.w116;
        state.w116 =
                state.w122 ^ state.w116;
        state.w155 =
                state.w116 ^ state.w155;
        state.w140 =
                state.w151 ^ state.w140;
        state.w140 =
                state.w89 & state.w140;
        state.w140 =
                state.w31 ^ state.w140;
        state.w21 =
                state.w140 ^ state.w21;
        state.w21 =
                state.w88 | state.w21;
        state.w21 =
                state.w65 ^ state.w21;
        state.w156 =
                state.w21 ^ state.w156;
        state.w21 =
                state.w109 & ~state.w156;
        state.w65 =
                state.w21 ^ state.w108;
        state.w140 =
                state.w21 & ~state.w108;
        state.w116 =
                state.w85 ^ state.w156;
        state.w122 =
                state.w48 | state.w116;
        state.w82 =
                state.w116 ^ state.w82;
        state.w82 =
                state.w102 & state.w82;
        state.w111 =
                state.w116 & ~state.w48;
        state.w111 =
                state.w116 ^ state.w111;
        state.w64 =
                state.w111 ^ state.w64;
        state.w64 =
                state.w110 & ~state.w64;
        state.w111 =
                state.w111 & state.w102;
        state.w121 =
                state.w116 ^ state.w48;
        state.w112 =
                state.w156 ^ state.w112;
        state.w63 =
                state.w112 ^ state.w63;
        state.w112 =
                state.w85 & state.w156;
        state.w111 =
                state.w112 ^ state.w111;
        state.w111 =
                state.w110 & state.w111;
        state.w19 =
                state.w112 ^ state.w48;
        state.w19 =
                state.w102 | state.w19;
        state.w58 =
                state.w112 ^ state.w58;
        state.w119 =
                state.w58 & ~state.w102;
        state.w119 =
                state.w119 & state.w110;
        state.w58 =
                state.w102 & ~state.w58;
        state.w127 =
                state.w156 & ~state.w112;
        state.w118 =
                state.w112 & ~state.w48;
        state.w118 =
                state.w85 ^ state.w118;
        state.w128 =
                state.w108 | state.w156;
        state.w128 =
                state.w21 ^ state.w128;
        state.w128 =
                state.w110 & ~state.w128;
        state.w125 =
                state.w156 | state.w109;
        state.w103 =
                state.w108 | state.w125;
        state.w103 =
                state.w109 ^ state.w103;
        state.w126 =
                state.w125 & ~state.w108;
        state.w126 =
                state.w21 ^ state.w126;
        state.w140 =
                state.w125 ^ state.w140;
        state.w21 =
                state.w125 & ~state.w108;
        state.w134 =
                state.w125 & ~state.w109;
        state.w38 =
                state.w110 | state.w134;
        state.w74 =
                state.w108 | state.w134;
        state.w74 =
                state.w110 & ~state.w74;
        state.w81 =
                state.w156 & ~state.w108;
        state.w74 =
                state.w81 ^ state.w74;
        state.w3 =
                state.w156 & ~state.w109;
        state.w14 =
                state.w3 & ~state.w108;
        state.w14 =
                state.w134 ^ state.w14;
        state.w129 =
                state.w110 | state.w14;
        state.w113 =
                state.w14 ^ state.w113;
        state.w113 =
                state.w113 & ~state.w142;
        state.w14 =
                state.w3 & ~state.w108;
        state.w146 =
                state.w48 | state.w156;
        state.w40 =
                state.w108 | state.w156;
        state.w147 =
                state.w40 & ~state.w110;
        state.w147 =
                state.w81 ^ state.w147;
        state.w147 =
                state.w142 | state.w147;
        state.w40 =
                state.w110 | state.w40;
        state.w40 =
                state.w140 ^ state.w40;
        state.w40 =
                state.w142 | state.w40;
        state.w40 =
                state.w63 ^ state.w40;
        state.w63 =
                state.w156 & ~state.w85;
        state.w122 =
                state.w63 ^ state.w122;
        state.w122 =
                state.w102 & ~state.w122;
        state.w140 =
                state.w156 & ~state.w48;
        state.w140 =
                state.w63 ^ state.w140;
        state.w140 =
                state.w140 & state.w102;
        state.w140 =
                state.w112 ^ state.w140;
        state.w111 =
                state.w140 ^ state.w111;
        state.w111 =
                state.w2 & ~state.w111;
        state.w63 =
                state.w156 & ~state.w108;
        state.w63 =
                state.w134 ^ state.w63;
        state.w63 =
                state.w110 | state.w63;
        state.w63 =
                state.w103 ^ state.w63;
        state.w63 =
                state.w63 & ~state.w142;
        state.w103 =
                state.w48 | state.w156;
        state.w134 =
                state.w48 | state.w156;
        state.w134 =
                state.w116 ^ state.w134;
        state.w122 =
                state.w134 ^ state.w122;
        state.w122 =
                state.w122 & ~state.w110;
        state.w122 =
                state.w140 ^ state.w122;
        state.w122 =
                state.w2 & ~state.w122;
        state.w19 =
                state.w134 ^ state.w19;
        state.w19 =
                state.w19 ^ state.w110;
        state.w134 =
                state.w156 & ~state.w48;
        state.w140 =
                state.w85 | state.w156;
        state.w146 =
                state.w140 ^ state.w146;
        state.w146 =
                state.w146 & ~state.w102;
        state.w146 =
                state.w112 ^ state.w146;
        state.w146 =
                state.w110 & ~state.w146;
        state.w112 =
                state.w140 & ~state.w156;
    }
}
