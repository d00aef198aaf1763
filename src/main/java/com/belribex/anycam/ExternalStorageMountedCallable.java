/*
 * Callable that answers Boolean true only when external storage is in the "mounted" state;
 * read-only or absent storage gives false.
 */
package com.belribex.anycam;

import android.os.Environment;

import java.util.concurrent.Callable;

final class ExternalStorageMountedCallable implements Callable {
  public final Object call() {

    String str = Environment.getExternalStorageState();

    return (Object) Boolean.valueOf("mounted".equals(str));
  }
}
