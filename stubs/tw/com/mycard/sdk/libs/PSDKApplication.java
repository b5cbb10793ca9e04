package tw.com.mycard.sdk.libs;

import android.app.Application;

/**
 * Stand-in for the MyCard payment SDK's application base class.
 */
public class PSDKApplication extends Application {
}
