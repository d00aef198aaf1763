package com.belribex.anycam;

public final class DcuClosure2 implements Runnable {
	public DcuClosure2(FilterRenderer renderer, float shadows, float highlights) {
		this.renderer = renderer;
		this.shadows = shadows;
		this.highlights = highlights;
	}

	@Override
	public final void run() {
		renderer.pipeline.setShadows(this.shadows);
		renderer.pipeline.setHighlights(this.highlights);
	}
	final float shadows;
	final float highlights;
	final FilterRenderer renderer;
}
