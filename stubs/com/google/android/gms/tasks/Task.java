// Stand-in for Google Play services' task (the sign-in and game service is not part of this build):
// the result is there at once, so a success listener runs when it is added.
package com.google.android.gms.tasks;

public class Task<TResult> {

    private final TResult result;

    public Task(TResult result) {
        this.result = result;
    }

    public Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener) {
        // Runs synchronously. Play services posts it instead.
        listener.onSuccess(result);
        return this;
    }
}
