/*
 * Starts and hosts a single billing page. startPage puts the page class's name, plus any extra
 * bundle entries, into an intent launched from the game activity held by MyEngine. onCreate turns
 * that name back into an instance through its no-argument constructor, hands the page this
 * activity and then passes it the intent extras. forward sends page-to-page navigation through the
 * same startPage path.
 */
package com.cyrorel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.cyrorel.os.IPageManager;
import com.cyrorel.os.MyEngine;
import com.cyrorel.page.abroad.AbstractEmptyDialogPage;

/**
 * Hosts one billing page, named by its class in the starting intent.
 */
public class BillingActivity extends Activity implements IPageManager {
    private static final String TAG = "@CyroRel." + BillingActivity.class.getSimpleName();
    private static final String EXTRA_PAGE = "page";

    private AbstractEmptyDialogPage page;

    public static void startPage(Class<?> page) {
        startPage(page, null);
    }

    public static void startPage(Class<?> page, Bundle bundle) {
        Activity activity = MyEngine.getEngine().getActivity();
        Intent intent = new Intent(activity, BillingActivity.class);
        // Only the class name travels in the intent. putExtras runs after it, so a bundle key
        // "page" would replace the page name.
        intent.putExtra(EXTRA_PAGE, page.getName());
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        try {
            // Missing extras, an unknown name, no no-argument constructor or a class that is not
            // an AbstractEmptyDialogPage all land in the catch, which leaves page null.
            page = (AbstractEmptyDialogPage) Class.forName(extras.getString(EXTRA_PAGE))
                    .getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            Log.e(TAG, "no page to show", e);
            finish();
            return;
        }
        page.setActivity(this);
        page.onCreate(extras);
    }

    @Override
    protected void onDestroy() {
        // page is still null when onCreate finished early, so only a page that was created is told
        // of destruction.
        if (page != null) {
            page.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void forward(Class<?> page, Bundle bundle) {
        startPage(page, bundle);
    }
}
