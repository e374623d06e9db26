// Stand-in for play-services-tasks OnFailureListener (dead library code): only the members this app calls.
package com.google.android.gms.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
