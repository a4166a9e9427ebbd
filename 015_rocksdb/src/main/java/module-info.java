/**
 * Module for the RocksDB toolkit; modules that read it also read rocksdbjni.
 */
module zoho.toolkit.rocksdb {
    requires transitive rocksdbjni;

    exports com.zoho.toolkit.rocksdb;
}
