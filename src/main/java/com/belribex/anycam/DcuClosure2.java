package com.belribex.anycam;

public final class DcuClosure2 implements Runnable {
	public DcuClosure2(FilterRenderer renderer, float shadows, float highlights) {
		this.renderer = renderer;
		this.shadows = shadows;
		this.highlights = highlights;
	}

	@Override
	public final void run() {
		renderer.pipeline.setLutIntensity(this.shadows);
		renderer.pipeline.setBlendIntensity(this.highlights);
	}
	final float shadows;
	final float highlights;
	final FilterRenderer renderer;
}
