/**
 * Exports the four messenger packages and declares no required modules.
 */
module zoho.toolkit.messenger {
    exports com.zoho.toolkit.messenger;
    exports com.zoho.toolkit.messenger.exception;
    exports com.zoho.toolkit.messenger.publishers;
    exports com.zoho.toolkit.messenger.services;
}
