module zoho.toolkit.cache {
    // Annotation modules are static, so they are needed at compile time only.
    requires static lombok;

    requires zoho.toolkit.commons;

    exports com.zoho.toolkit.cache;
    exports com.zoho.toolkit.cache.listeners;

    // The internal packages are exported only to the cache implementations.
    exports com.zoho.toolkit.cache.internal to zoho.toolkit.cache.remote, zoho.toolkit.cache.rocks;
    exports com.zoho.toolkit.cache.internal.entry to zoho.toolkit.cache.remote, zoho.toolkit.cache.rocks;
}
