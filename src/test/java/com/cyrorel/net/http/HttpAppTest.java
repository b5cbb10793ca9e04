/*
 * Checks under Robolectric, against real local sockets, how HttpApp reports its two failure kinds.
 * A port with no listener yields REQUEST_FAIL with the dialog closed. Cancelling the dialog while
 * a socket never answers yields CANCEL.
 */
package com.cyrorel.net.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.cyrorel.BillingTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HttpAppTest {
    private final List<HttpResult> results = new ArrayList<>();

    private HttpApp request(int port) {
        // Each call makes its own activity and HttpApp, so the dialog this request shows is the
        // latest one ShadowDialog knows of.
        HttpApp app = new HttpApp(Robolectric.buildActivity(Activity.class).setup().get());
        app.setOnHttpResultListener(results::add);
        HttpSession session = new HttpSession();
        session.setAddress("http://127.0.0.1:" + port + "/json/any.post");
        app.request(session);
        return app;
    }

    @Test
    public void nothingListeningGivesAFailureThatIsNotCancel() throws Exception {
        int closedPort;
        // Port 0 picks a free port. Closing the socket at once leaves nothing listening there, so
        // the connect is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        request(closedPort);
        BillingTestSupport.waitFor(() -> results.size() == 1);

        assertFalse(results.get(0).isSuccess());
        assertEquals(HttpResult.HttpError.REQUEST_FAIL, results.get(0).getHttpError());
        // Failures close the dialog whatever dialogAutoDismiss says.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void cancellingTheDialogGivesCancel() throws Exception {
        // The connection is never accepted or answered, so the POST waits on its read while the
        // test cancels.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            request(silent.getLocalPort());
            // The cancel listener runs once waitFor idles the main looper. It delivers CANCEL and
            // raises the count, so the later failure of the open connection is dropped and results
            // keeps one entry.
            ShadowDialog.getLatestDialog().cancel();
            BillingTestSupport.waitFor(() -> results.size() == 1);

            assertEquals(HttpResult.HttpError.CANCEL, results.get(0).getHttpError());
        }
    }
}
