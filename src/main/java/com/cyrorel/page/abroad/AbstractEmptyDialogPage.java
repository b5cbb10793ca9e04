package com.cyrorel.page.abroad;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 * A billing page shown inside BillingActivity, which hands itself in before onCreate.
 */
public abstract class AbstractEmptyDialogPage {
    private Activity activity;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public Context getContext() {
        return activity;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onDestroy() {
    }
}
