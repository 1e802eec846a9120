// Stand-in for Google Play services' task listener (the sign-in and game service is not part of this build).
package com.google.android.gms.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
