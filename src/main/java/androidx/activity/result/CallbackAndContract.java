/*
 * Pairs a result callback with its activity-result contract in two final fields, set once by the
 * constructor.
 */
package androidx.activity.result;

import androidx.fragment.app.FragmentManagerResultCallback;

import androidx.activity.result.contract.ActivityResultContract;

public final class CallbackAndContract {
   public final ActivityResultCallback mCallback;
   public final ActivityResultContract mContract;

   /**
    * The fragment-manager callback is stored under its ActivityResultCallback type.
    */
   public CallbackAndContract(FragmentManagerResultCallback callback, ActivityResultContract contract) {
      this.mCallback = callback;
      this.mContract = contract;
   }
}
