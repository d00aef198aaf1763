package com.belribex.anycam;

public final class FilterIntensityTask implements Runnable {
	public FilterIntensityTask(FilterRenderer renderer, float lutIntensity, float blendIntensity) {
		this.renderer = renderer;
		this.lutIntensity = lutIntensity;
		this.blendIntensity = blendIntensity;
	}

	@Override
	public final void run() {
		renderer.pipeline.setLutIntensity(this.lutIntensity);
		renderer.pipeline.setBlendIntensity(this.blendIntensity);
	}
	final float lutIntensity;
	final float blendIntensity;
	final FilterRenderer renderer;
}
