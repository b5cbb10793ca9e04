package com.cyrorel.os;

import android.os.Bundle;

/**
 * Opens another billing page.
 */
public interface IPageManager {
    void forward(Class<?> page, Bundle bundle);
}
