/**
 * Requires four toolkit modules at runtime, needs annotation libraries only at compile time, and
 * exports one queue package.
 */
module zoho.toolkit.queue.rocks {
    requires static java.compiler;
    requires static lombok;
    requires static auto.value.annotations;
    requires static org.jetbrains.annotations;
    requires zoho.toolkit.commons;
    requires zoho.toolkit.marshaller;
    requires zoho.toolkit.queue;
    requires zoho.toolkit.rocksdb;

    exports com.zoho.toolkit.queue.rocks;
}
