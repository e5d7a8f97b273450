package com.a.b;

import android.os.Parcelable;

/**
 * Stand-in for the rating-dialog library's listener (the library is not served here): told what
 * came of a rating. It is Parcelable so that the dialog keeps it among its arguments.
 */
public interface c extends Parcelable {

    /** What came of a rating. */
    enum a {
        HIGH_RATING_WENT_TO_GOOGLE_PLAY,
        LOW_RATING_WENT_TO_FEEDBACK
    }

    void a(a event, float rating);
}
