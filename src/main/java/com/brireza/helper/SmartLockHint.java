package com.brireza.helper;

import com.brireza.RestClient.RestRequestInterface;

/**
 * A SmartLockBase screen that asks Smart Lock for an e-mail hint (request code RC_HINT) and talks to
 * the server through RequestsManager.
 */
public abstract class SmartLockHint extends SmartLockBase implements RestRequestInterface {

    /** Opens the Smart Lock hint picker for an e-mail address. */
    protected abstract void getEmailHint();
}
