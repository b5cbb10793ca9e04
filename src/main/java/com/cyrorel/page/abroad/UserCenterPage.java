/*
 * Replaces the hosting activity's content with a single TextView showing the current account's
 * name. A player must be signed in, since a null current account throws in onCreate.
 */
package com.cyrorel.page.abroad;

import android.os.Bundle;
import android.widget.TextView;

import com.cyrorel.data.AccountManager;

/**
 * Shows the signed-in account.
 */
public class UserCenterPage extends AbstractEmptyDialogPage {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView textView = new TextView(getContext());
        textView.setText(AccountManager.getCurrentAccount().getAccount());
        getActivity().setContentView(textView);
    }
}
