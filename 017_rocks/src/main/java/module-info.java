/**
 * Declares the RocksDB-backed cache module and exports just its public package.
 */
module zoho.toolkit.cache.rocks {
    // Static requires are needed at compile time only.
    requires static lombok;
    requires static auto.value.annotations;
    requires zoho.toolkit.cache;
    requires zoho.toolkit.commons;
    requires zoho.toolkit.marshaller;
    requires zoho.toolkit.rocksdb;

    exports com.zoho.toolkit.cache.rocks;
}
