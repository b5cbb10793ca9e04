package com.cyrorel.data;

import com.cyrorel.BillingVersion;

/**
 * What the game hands to the billing side before it opens a page.
 */
public class DataCache {
    private static final DataCache instance = new DataCache();

    public HostParams hostParams = new HostParams();
    public String serverId;
    public String gameId;
    public boolean isSandbox;
    public BillingVersion billingVersion;
    public ImportParams importParams = new ImportParams();

    public static DataCache getInstance() {
        return instance;
    }

    public static class HostParams {
        /** Base URL of the game's billing server, without a trailing slash. */
        public String hostAbroad;
    }

    public static class ImportParams {
        public String productId;
        public String productName;
        public String productPrice;
        public String order;
        public BillingCallback billingCallback;
    }

    /** Implemented by the game; told of a finished payment. */
    public interface BillingCallback {
        void onCallback(int code, String action, String[] params);
    }
}
