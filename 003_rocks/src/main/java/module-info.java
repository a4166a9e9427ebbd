/**
 * Declares the RocksDB messenger module: its dependencies, its public package, and an internal
 * package exported only to the marshaller module.
 */
module zoho.toolkit.messenger.rocks {
    // Static: needed at compile time, optional at run time.
    requires static lombok;
    requires static java.compiler;
    requires com.google.protobuf;
    requires rocksdbjni;
    requires zoho.toolkit.commons;
    requires zoho.toolkit.marshaller;
    requires zoho.toolkit.rocksdb;
    requires zoho.toolkit.messenger.api;
    requires java.logging;
    requires auto.value.annotations;
    requires org.jetbrains.annotations;
    exports com.zoho.toolkit.messenger.rocks;
    // The marshaller finds the generated message classes' parsers by reflection.
    exports com.zoho.toolkit.messenger.rocks.internal to zoho.toolkit.marshaller;
}
