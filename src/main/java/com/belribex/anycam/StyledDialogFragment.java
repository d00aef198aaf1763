/*
 * BaseStyledFragment subclass that reports style 2; its Bundle constructor hands the bundle to the
 * base onCreate during construction, and onCreate itself just delegates.
 */
package com.belribex.anycam;

import android.os.Bundle;

public final class StyledDialogFragment extends BaseStyledFragment {
   public StyledDialogFragment(Bundle arguments) {
      super.onCreate(arguments);
   }

   public StyledDialogFragment() {
   }

   @Override
   public final int getStyle() {
      return 2;
   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
   }
}
