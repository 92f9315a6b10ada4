/*
 * RxTakeResult keeps one view-less ResultFragment per activity, found by a fixed tag or added on
 * first use. Each request gives that fragment a fresh subject and starts the activity through it.
 * When the answer comes back, the fragment's onActivityResult emits it once as a ResultData and
 * completes. The fragment's subject field is the only state the two classes share, and each
 * request replaces it, so only the latest request's subject receives an answer.
 */
package com.dormelor.finefragment.result;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * Starts an activity for a result from the given activity and emits the result once, through a
 * fragment without a view added to that activity.
 */
public class RxTakeResult {

    private static final String TAG = "RxTakeResult";
    private static final int REQUEST_CODE = 0x5254;

    private final AppCompatActivity activity;

    public RxTakeResult(AppCompatActivity activity) {
        this.activity = activity;
    }

    public Observable<ResultData> request(Intent intent) {
        FragmentManager manager = activity.getSupportFragmentManager();
        ResultFragment fragment = (ResultFragment) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new ResultFragment();
            // Commits at once so the fragment is already attached when startActivityForResult is
            // called on it below.
            manager.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
        }
        PublishSubject<ResultData> subject = PublishSubject.create();
        fragment.subject = subject;
        fragment.startActivityForResult(intent, REQUEST_CODE);
        // A PublishSubject replays nothing, so the caller must subscribe before the result comes
        // back; take(1) ends the stream after the single result.
        return subject.take(1);
    }

    public static class ResultFragment extends Fragment {
        PublishSubject<ResultData> subject;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // Results with another request code only reach super.
            if (requestCode == REQUEST_CODE && subject != null) {
                // The field is cleared before emitting, so a repeated result cannot reach the
                // finished subject, and a new request made from inside onNext keeps its own
                // subject.
                PublishSubject<ResultData> target = subject;
                subject = null;
                target.onNext(new ResultData(resultCode, data));
                target.onCompleted();
            }
        }
    }
}
