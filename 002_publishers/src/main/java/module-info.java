/**
 * Declares the module that exports the commit-time publishers, built on the core messenger module
 * and transaction APIs.
 */
module zoho.toolkit.messenger.extended {
    requires java.logging;
    // Static requires are needed at compile time but optional at run time.
    requires static lombok;
    requires transitive static java.transaction.xa;
    requires transitive static jakarta.cdi;
    requires static jakarta.transaction;
    requires zoho.toolkit.messenger;
    exports com.zoho.toolkit.messenger.commit.publishers;
}
