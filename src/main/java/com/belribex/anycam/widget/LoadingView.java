/*
 * Spins its image by rotating the view in fixed steps while it is attached to a window. A
 * self-reposting Runnable on a Handler applies the current angle, advances it and schedules itself
 * again. Attaching starts the loop, and detaching removes the callback and drops the handler and
 * runnable, which init rebuilds on the next attach.
 */
package com.belribex.anycam.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

public class LoadingView extends ImageView {

  private float rotationStep = 0.f;     // 每次旋转的角度
  private long rotateInterval = 0L;     // 两次旋转间隔

  private Runnable rotateRunnable;
  private Handler handler;
  private float currentAngle = 0.f;     // 当前的角度

  public LoadingView(Context context) {
    super(context);
    init();
  }

  public LoadingView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public LoadingView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init();
  }

  private void init() {
    this.handler = new Handler();
    this.rotateRunnable = new Runnable() {
      public void run() {
        setRotation(currentAngle);
        currentAngle += rotationStep;
        // Wraps to exactly 0 rather than subtracting 360, so a step that does not divide 360
        // restarts from 0.
        if (currentAngle >= 360.f) {
          currentAngle = 0.f;
        }
        handler.postDelayed(rotateRunnable, rotateInterval);
      }
    };
    // Defaults are 30 degrees every 60 ms, giving 12 steps and 720 ms per turn. A re-init on
    // reattach restores these, replacing any values set through setStep or setRate.
    rotationStep = 30.f;
    rotateInterval = 60;
  }

  /**
   * 设置旋转步长（角度）
   */
  public void setStep(float step) {
    this.rotationStep = step;
  }

  /**
   * 设置旋转速率（执行间隔）
   */
  public void setRate(long ms) {
    this.rotateInterval = ms;
  }

  /**
   * 设置当前进度（当前角度）
   */
  public void setProgress(float progress) {
    this.currentAngle = progress;
  }

  private void stopRotation() {
    handler.removeCallbacks(rotateRunnable);
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    if (this.handler == null) {
      init();
    }
    // Removing the callback first keeps a repeated attach from queueing two loops.
    stopRotation();
    handler.postDelayed(rotateRunnable, rotateInterval);
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    stopRotation();
    this.handler = null;
    this.rotateRunnable = null;
  }

}
