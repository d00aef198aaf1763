/*
 * Wraps one AdjustmentData and hands it to the renderer's pipeline when run, so the change can be
 * queued to whichever thread executes it.
 */
package com.belribex.anycam;

import com.belribex.entity.AdjustmentData;

public final class AdjustmentTask implements Runnable {
	public AdjustmentTask(FilterRenderer renderer, AdjustmentData adjustmentData) {
		this.renderer = renderer;
		this.adjustmentData = adjustmentData;
	}

	@Override
	public final void run() {
		renderer.pipeline.applyAdjustments(adjustmentData);
	}
	final AdjustmentData adjustmentData;
	final FilterRenderer renderer;
}
