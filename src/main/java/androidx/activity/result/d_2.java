package androidx.activity.result;

import androidx.fragment.app.c0_2;

import contracts.DefaultContract;

import results.ResultContract;

/**
 * Holds the callback and contract it is given, unchanged; neither is null-checked.
 */
public final class d_2 {
   public final c_2 a;
   public final ResultContract b;

   public d_2(c0_2 callback, DefaultContract contract) {
      this.a = callback;
      this.b = contract;
   }
}
